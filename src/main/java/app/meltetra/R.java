package app.meltetra;

public final class R {
    private R() {}

    public static final class color {
        public static int error_red = 0x7f020013;
        public static int indigo_dark = 0x7f020014;
        public static int indigo_light = 0x7f020015;
        public static int indigo_primary = 0x7f020016;
        public static int on_surface_dark = 0x7f020019;
        public static int success_green = 0x7f02001a;
        public static int surface_dark = 0x7f02001b;
        public static int surface_dark_elevated = 0x7f02001c;
        public static int warning_amber = 0x7f02001f;

        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_background = 0x7f04001b;
        public static int ic_launcher_foreground = 0x7f04001c;
        public static int meltetra_avatar_pruhledny = 0x7f04001d;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_round = 0x7f080001;

        private mipmap() {}
    }

    public static final class string {
        public static int action_backup = 0x7f0a0000;
        public static int action_deploy = 0x7f0a0001;
        public static int action_failed = 0x7f0a0002;
        public static int action_in_progress = 0x7f0a0003;
        public static int action_power_off = 0x7f0a0004;
        public static int action_restart = 0x7f0a0005;
        public static int action_success = 0x7f0a0006;
        public static int app_name = 0x7f0a0008;
        public static int attach_file = 0x7f0a0009;
        public static int cancel = 0x7f0a0011;
        public static int chat_placeholder = 0x7f0a0012;
        public static int chat_title = 0x7f0a0013;
        public static int confirm = 0x7f0a0028;
        public static int confirm_action = 0x7f0a0029;
        public static int confirm_action_message = 0x7f0a002a;
        public static int connected = 0x7f0a002b;
        public static int connecting_ssh = 0x7f0a002c;
        public static int connection_failed = 0x7f0a002d;
        public static int create_project = 0x7f0a002f;
        public static int creating_project = 0x7f0a0030;
        public static int delete_project = 0x7f0a0033;
        public static int delete_project_confirm = 0x7f0a0034;
        public static int demo_code_hint = 0x7f0a0035;
        public static int demo_code_invalid = 0x7f0a0036;
        public static int demo_section_title = 0x7f0a0037;
        public static int disconnected = 0x7f0a0038;
        public static int error_generic = 0x7f0a003a;
        public static int gcm_defaultSenderId = 0x7f0a003e;
        public static int google_api_key = 0x7f0a003f;
        public static int google_app_id = 0x7f0a0040;
        public static int google_crash_reporting_api_key = 0x7f0a0041;
        public static int google_sign_in_unavailable = 0x7f0a0042;
        public static int google_storage_bucket = 0x7f0a0043;
        public static int import_project_config = 0x7f0a0044;
        public static int loading = 0x7f0a0047;
        public static int login_subtitle = 0x7f0a0048;
        public static int login_title = 0x7f0a0049;
        public static int new_project = 0x7f0a0083;
        public static int no = 0x7f0a0084;
        public static int no_projects = 0x7f0a0085;
        public static int no_projects_hint = 0x7f0a0086;
        public static int ok = 0x7f0a0089;
        public static int production_title = 0x7f0a008b;
        public static int project_description = 0x7f0a008c;
        public static int project_description_hint = 0x7f0a008d;
        public static int project_detail = 0x7f0a008e;
        public static int project_id = 0x7f0a008f;
        public static int project_name = 0x7f0a0090;
        public static int project_name_hint = 0x7f0a0091;
        public static int projects_title = 0x7f0a0092;
        public static int send = 0x7f0a0096;
        public static int server_config_imported = 0x7f0a0097;
        public static int sign_in_demo = 0x7f0a0098;
        public static int sign_in_google = 0x7f0a0099;
        public static int sign_out = 0x7f0a009a;
        public static int signing_in = 0x7f0a009b;
        public static int ssh_key_generated = 0x7f0a009c;
        public static int support_button = 0x7f0a009e;
        public static int support_error = 0x7f0a009f;
        public static int support_message = 0x7f0a00a0;
        public static int support_message_hint = 0x7f0a00a1;
        public static int support_send = 0x7f0a00a2;
        public static int support_sending = 0x7f0a00a3;
        public static int support_sent = 0x7f0a00a4;
        public static int support_subject = 0x7f0a00a5;
        public static int support_subject_hint = 0x7f0a00a6;
        public static int support_title = 0x7f0a00a7;
        public static int yes = 0x7f0a00ad;

        private string() {}
    }

    public static final class style {
        public static int Theme_Meltetra = 0x7f0b0008;

        private style() {}
    }
}
