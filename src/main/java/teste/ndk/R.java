package teste.ndk;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2131231083;

        private drawable() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820578;
        public static final int hello = 2131820615;

        private string() {
        }
    }

    private R() {
    }
}
