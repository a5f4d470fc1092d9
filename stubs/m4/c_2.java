// Stand-in for the User Messaging Platform's request parameters and their builder (c_2.a_2),
// in the names their callers use: b sets the under-age tag, a builds.
package m4;

public class c_2 {
    public static class a_2 {
        public a_2 b(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
