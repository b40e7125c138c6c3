/*
 * Builds two helper objects at construction, giving the second the first's b() result and this
 * object. Each incoming event is relayed to the first helper before an optional callback is
 * notified.
 */
package com.smarteist.autoimageslider.a;

public class a implements com.smarteist.autoimageslider.a.c.b.b.a {

    private com.smarteist.autoimageslider.a.d.a a;
    private a_2 c;

    private com.smarteist.autoimageslider.a.c.a b;

    a(a_2 callback) {
        this.c = callback;

        a = new com.smarteist.autoimageslider.a.d.a();
        b = new com.smarteist.autoimageslider.a.c.a(a.b(), this);
    }

    @Override
    public void a(final com.smarteist.autoimageslider.a.c.c.a event) {
        // The event reaches field a before the callback runs, and a null callback is simply
        // skipped.
        a.g(event);

        if (c != null) {
            c.d();
        }
    }

    public com.smarteist.autoimageslider.a.c.a b() {
        return b;
    }

    public com.smarteist.autoimageslider.a.d.a c() {
        return a;
    }

    public com.smarteist.autoimageslider.a.d.c.a d() {
        return a.b();
    }

    interface a_2 {
        void d();
    }
}
