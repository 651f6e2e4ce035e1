/*
 * Drives the account screens and FormViewModel against a local SignInServer reached over TLS. It
 * checks that the answers land where the app keeps them: toasts, app settings and the user
 * database. One server runs for the whole class, so accounts created in one test remain for the
 * rest, while each test gets a fresh FormViewModel. The helpers from ServerTestSupport and
 * StoreTestBase wait for the asynchronous answers, so most checks come after a condition wait
 * rather than a fixed delay.
 */
package com.syvolia.dotApp;

import static com.syvolia.dotApp.ServerTestSupport.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.LayoutInflater;

import com.syvolia.dotApp.binding.ContactFormBinding;
import com.syvolia.dotApp.binding.LoginFormBinding;
import com.syvolia.dotApp.binding.SignUpFormBinding;
import com.syvolia.dotApp.model.login.LoginRequest;
import com.syvolia.dotApp.model.login.PasswordResetResponse;
import com.syvolia.dotApp.model.login.UserInfo;
import com.syvolia.dotApp.utils.MainApplication;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.dotApp.viewmodel.FormViewModel;
import com.syvolia.hosts.SignInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/** The account forms and calls reach the sign-in stand-in over TLS and their answers land in the app. */
@RunWith(RobolectricTestRunner.class)
// The stand-in serves the JDK's own TLS, which cannot start while Conscrypt is the first provider.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountTest {

    /**
     * Shared by all tests and started once; startServer points the app at it before any
     * login-client call runs.
     */
    private static SignInServer server;
    /**
     * JUnit creates a new test instance per test method, so every test starts with empty form
     * fields.
     */
    private final FormViewModel form = new FormViewModel();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SignInServer();
        // Points the app's API URL setting at the server's base URL, so that the login client's
        // calls reach it.
        ServerTestSupport.pointAt("dotapp.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Presses the form's button and returns the text of the toast that answers it. */
    private static String toastAfterPressing(ContactFormBinding form) throws InterruptedException {
        // The toast count before the press is kept, so the wait below ends only on a toast this
        // press caused.
        int shown = ShadowToast.shownToastCount();
        // Pending binding updates are flushed so the view and model agree before the click sends
        // the fields.
        form.executePendingBindings();
        form.confirmButton.performClick();
        ServerTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > shown);
        return StoreTestBase.latestToast();
    }

    @Test
    public void formButtonsSignUpAndLogInWithTheTypedFieldsAndShowTheAnswer() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // show returns the binding of the named screen; the cast shows that this screen holds the
        // sign-up form.
        SignUpFormBinding signUp = (SignUpFormBinding) StoreTestBase.show(activity, "CHANGE_NAME");
        signUp.emailInput.setText("ben@dot.test");
        signUp.passwordInput.setText("pass1");
        // A successful sign-up toasts the user's email through showAnswer, and by then storeUser
        // has already added the user to the database.
        assertEquals("ben@dot.test", toastAfterPressing(signUp));
        assertNotNull(MainApplication.getDatabaseManager().getUserInfo("ben@dot.test"));
        // Signing up the same email again fails, and the toast carries the server's error text, so
        // only a fragment of it is checked.
        assertTrue(toastAfterPressing(signUp).contains("already exists"));
        signUp.emailInput.setText("");
        assertTrue(toastAfterPressing(signUp).contains("are required"));

        LoginFormBinding login = (LoginFormBinding) StoreTestBase.show(activity, "CHANGE_PASSWORD");
        login.emailInput.setText("ben@dot.test");
        login.passwordInput.setText("wrong");
        // A wrong password fails with the server's text, and storeUser writes nothing for a
        // failure.
        assertTrue(toastAfterPressing(login).contains("Unable to log in"));
        login.passwordInput.setText("pass1");
        assertEquals("ben@dot.test", toastAfterPressing(login));

        UserInfo stored = MainApplication.getDatabaseManager().getUserInfo("ben@dot.test");
        // Sign-up and login both stored ben: the settings follow the last answer, and the database
        // still keeps a single record for the email.
        assertEquals("ben@dot.test", MainApplication.getAppSettings().email.get());
        assertEquals(stored.getToken(), MainApplication.getAppSettings().getToken());
        assertEquals(1, MainApplication.getDatabaseManager().realm.where(UserInfo.class).findAll().size());
    }

    @Test
    public void answerAfterTheFormIsLeftIsStoredWithoutAToast() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignUpFormBinding signUp = (SignUpFormBinding) StoreTestBase.show(activity, "CHANGE_NAME");
        signUp.emailInput.setText("cat@dot.test");
        signUp.passwordInput.setText("pass2");
        signUp.executePendingBindings();
        signUp.confirmButton.performClick();
        // Leaving the form before the answer arrives detaches the fragment, so toastOnScreen's
        // isAdded check will drop the toast.
        StoreTestBase.show(activity, "CLOCK");
        int shown = ShadowToast.shownToastCount();
        ServerTestSupport.waitUntil(() -> MainApplication.getDatabaseManager().getUserInfo("cat@dot.test") != null);
        // storeUser writes the database before the callback posts the toast, so a short sleep
        // followed by idling the main looper lets any posted toast run before the count is
        // compared.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void signedInUserChangesNameAndPasswordAndLogsInByToken() throws Exception {
        server.addAccount("dee@dot.test", "old");
        form.loginEmail.set("dee@dot.test");
        form.loginPassword.set("old");
        // answer returns an array whose index 0 holds a success value and index 1 a failure
        // message, as the checks below read it. This login stores the token that changeName and
        // changePassword then send.
        UserInfo user = (UserInfo) answer(form::login)[0];

        ServerTestSupport.<UserInfo>answer(callback -> form.changeName("Dee", "Dot", callback));
        assertEquals("Dee", MainApplication.getAppSettings().firstName.get());
        // one record per user, holding the newest answer
        assertEquals("Dee", MainApplication.getDatabaseManager().getUserInfo("dee@dot.test").getFirstName());
        assertEquals(1, MainApplication.getDatabaseManager().realm.where(UserInfo.class).findAll().size());
        // Mismatched passwords fail; matching ones succeed, and the server then accepts a direct
        // login with the new password.
        assertNotNull(ServerTestSupport.<UserInfo>answer(callback -> form.changePassword("new", "other", callback))[1]);
        assertNotNull(ServerTestSupport.<UserInfo>answer(callback -> form.changePassword("new", "new", callback))[0]);
        assertTrue(MainApplication.getLoginClient().userLogin(new LoginRequest("dee@dot.test", "new")).execute().isSuccessful());
        // The token from the first login is still accepted after the password change.
        assertEquals("dee@dot.test", ((UserInfo) ServerTestSupport.<UserInfo>answer(callback -> form.tokenLogin(user, callback))[0]).getEmail());
        assertNotNull(((PasswordResetResponse) answer(form::resetPassword)[0]).getDetail());
    }

    @Test
    public void loginFormBindsBothWays() {
        LoginFormBinding binding = DataBindingUtil.inflate(LayoutInflater.from(MainApplication.getInstance()),
                R.layout.fragment_change_password, null, false);
        binding.setViewModel(form);
        binding.executePendingBindings();
        // With both fields empty the confirm button starts disabled.
        assertFalse(binding.confirmButton.isEnabled());

        // Model to view and view to model: setting loginEmail fills the input once bindings run,
        // and typing into the password input updates loginPassword.
        form.loginEmail.set("eve@dot.test");
        binding.passwordInput.setText("typed");
        binding.executePendingBindings();

        assertEquals("eve@dot.test", binding.emailInput.getText().toString());
        assertEquals("typed", form.loginPassword.get());
        // Once both fields hold text the button becomes enabled.
        assertTrue(binding.confirmButton.isEnabled());
    }
}
