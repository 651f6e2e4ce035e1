/*
 * Keeps the typed login and sign-up fields for two-way binding and turns each account action into
 * one asynchronous login-client call. answer builds every call's Retrofit callback, sending a
 * successful body to onSuccess and anything else to onFailure as text. The calls that return a
 * user wrap the caller's callback in storeUser, so the caller hears of the answer only after the
 * user has been written. changeName and changePassword send the token saved by an earlier login,
 * so they need one to have succeeded first.
 */
package com.syvolia.dotApp.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.syvolia.dotApp.model.login.ChangeNameRequest;
import com.syvolia.dotApp.model.login.ChangePasswordRequest;
import com.syvolia.dotApp.model.login.LoginRequest;
import com.syvolia.dotApp.model.login.PasswordResetRequest;
import com.syvolia.dotApp.model.login.PasswordResetResponse;
import com.syvolia.dotApp.model.login.ResponseCallback;
import com.syvolia.dotApp.model.login.SignUpRequest;
import com.syvolia.dotApp.model.login.TokenLoginRequest;
import com.syvolia.dotApp.model.login.UserInfo;
import com.syvolia.dotApp.utils.MainApplication;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the login and sign-up form fields and sends the account calls. Every user the server
 * returns becomes the app's user and is stored.
 */
public class FormViewModel extends BaseObservable {

    /**
     * These fields are read when a call is sent, so the request carries whatever the bound inputs
     * hold at the moment of the press.
     */
    public final ObservableField<String> loginEmail = new ObservableField<>();
    public final ObservableField<String> loginPassword = new ObservableField<>();
    public final ObservableField<String> signUpEmail = new ObservableField<>();
    public final ObservableField<String> signUpPassword = new ObservableField<>();
    public final ObservableBoolean signUpEnabled = new ObservableBoolean(true);

    public void login(ResponseCallback<UserInfo> callback) {
        MainApplication.getLoginClient().userLogin(new LoginRequest(loginEmail.get(), loginPassword.get()))
                .enqueue(answer(storeUser(callback)));
    }

    public void signUp(ResponseCallback<UserInfo> callback) {
        MainApplication.getLoginClient().userSignUp(new SignUpRequest(signUpEmail.get(), signUpPassword.get()))
                .enqueue(answer(storeUser(callback)));
    }

    /**
     * Uses the email and token of a user kept from an earlier answer, not the form fields.
     */
    public void tokenLogin(UserInfo storedUser, ResponseCallback<UserInfo> callback) {
        MainApplication.getLoginClient().tokenLogin(new TokenLoginRequest(storedUser.getEmail(), storedUser.getToken()))
                .enqueue(answer(storeUser(callback)));
    }

    /**
     * Only the login email is sent. The answer is not a user, so this call skips storeUser.
     */
    public void resetPassword(ResponseCallback<PasswordResetResponse> callback) {
        MainApplication.getLoginClient().passwordReset(new PasswordResetRequest(loginEmail.get()))
                .enqueue(answer(callback));
    }

    public void changeName(String firstName, String lastName, ResponseCallback<UserInfo> callback) {
        MainApplication.getLoginClient().changeUserName(authorization(), new ChangeNameRequest(firstName, lastName))
                .enqueue(answer(storeUser(callback)));
    }

    public void changePassword(String password, String confirmPassword, ResponseCallback<UserInfo> callback) {
        MainApplication.getLoginClient().changeUserPassword(authorization(), new ChangePasswordRequest(password, confirmPassword))
                .enqueue(answer(storeUser(callback)));
    }

    // The full Authorization value for the signed-in user's token.
    private String authorization() {
        // The token is read at call time: a token "abc" gives "Token abc", and after a fresh login
        // the next call uses the new token.
        return "Token " + MainApplication.getAppSettings().getToken();
    }

    private ResponseCallback<UserInfo> storeUser(final ResponseCallback<UserInfo> callback) {
        return new ResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Settings and database are written before the caller's callback, so a caller that
                // shows the result, such as with a toast, finds the user already stored.
                MainApplication.getAppSettings().updateUserInfo(userInfo);
                MainApplication.getDatabaseManager().addUser(userInfo);
                callback.onSuccess(userInfo);
            }

            @Override
            public void onFailure(String failureMessage) {
                // Failures pass straight through and store nothing.
                callback.onFailure(failureMessage);
            }
        };
    }

    private static <T> Callback<T> answer(final ResponseCallback<T> callback) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A successful status with an empty body, such as a 204, takes the failure path
                // below.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                    return;
                }
                // message starts as the HTTP reason phrase and is replaced by the raw error body
                // text when there is one. A 400 whose body carries a JSON detail therefore arrives
                // as that whole JSON text, which is why callers match only part of it.
                String message = response.message();
                try {
                    if (response.errorBody() != null) {
                        message = response.errorBody().string();
                    }
                } catch (IOException ignored) {
                }
                // If reading the error body fails, the reason phrase is kept.
                callback.onFailure(message);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Transport errors such as a refused connection report the throwable's message,
                // which can be null.
                callback.onFailure(t.getMessage());
            }
        };
    }
}
