// Stands in for Realm (not served here): the Alarm proxy interface.
package io.realm;

public interface b_2 {
    boolean A();
    int z();
    boolean y();
    boolean x();
    boolean w();
    boolean v();
    boolean u();
    boolean t();
    boolean s();
    int r();
    int q();
    int p();
    void d(int id);
    void e(int hour);
    void f(int minute);
    void g(int repeatMask);
    void i(boolean sunday);
    void j(boolean monday);
    void k(boolean tuesday);
    void l(boolean wednesday);
    void m(boolean thursday);
    void n(boolean friday);
    void o(boolean saturday);
    void p(boolean enabled);
}
