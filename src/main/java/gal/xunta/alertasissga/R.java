package gal.xunta.alertasissga;

public final class R {
    private R() {}

    public static final class array {
        public static int typefaces = 0x7f030000;

        private array() {}
    }

    public static final class attr {
        public static int atypeface = 0x7f040038;

        private attr() {}
    }

    public static final class color {
        public static int badges_bg = 0x7f060023;
        public static int black = 0x7f060024;
        public static int blue_text = 0x7f060025;
        public static int career_bg = 0x7f060034;
        public static int challenge_cat_1 = 0x7f060067;
        public static int challenge_cat_2 = 0x7f060068;
        public static int challenge_cat_3 = 0x7f060069;
        public static int challenge_cat_4 = 0x7f06006a;
        public static int colorAccent = 0x7f060083;
        public static int colorPrimary = 0x7f060084;
        public static int colorPrimaryDark = 0x7f060085;
        public static int commstate_front_bg = 0x7f060092;
        public static int given_badge_bg = 0x7f06009f;
        public static int issga_blue = 0x7f0600a3;
        public static int ranking_first = 0x7f0600c1;
        public static int ranking_rest = 0x7f0600c2;
        public static int ranking_self = 0x7f0600c3;

        private color() {}
    }

    public static final class drawable {
        public static int circle_bg = 0x7f080063;
        public static int ic_launcher_background = 0x7f08007f;
        public static int ic_launcher_foreground = 0x7f080080;
        public static int rounded_bg = 0x7f0800a2;
        public static int rounded_bg_border = 0x7f0800a3;

        private drawable() {}
    }

    public static final class id {
        public static int act_about_licenses = 0x7f09002c;
        public static int act_about_privacy = 0x7f09002d;
        public static int act_about_version = 0x7f09002e;
        public static int act_badges_gallery = 0x7f09002f;
        public static int act_badges_gallery_user_points = 0x7f090030;
        public static int act_bg_content = 0x7f090031;
        public static int act_challenge_transition_badge_img = 0x7f090033;
        public static int act_challenge_transition_badge_text = 0x7f090035;
        public static int act_challenge_transition_badges_animation = 0x7f090036;
        public static int act_challenge_transition_badges_cnt = 0x7f090037;
        public static int act_challenge_transition_finish_animation = 0x7f090038;
        public static int act_challenge_transition_finish_cnt = 0x7f090039;
        public static int act_challenge_transition_finish_text = 0x7f09003a;
        public static int act_challenge_transition_loading_animation = 0x7f09003b;
        public static int act_challenge_transition_loading_cnt = 0x7f09003c;
        public static int act_challenge_transition_next_animation = 0x7f09003d;
        public static int act_challenge_transition_next_cnt = 0x7f09003e;
        public static int act_challenge_transition_next_text = 0x7f09003f;
        public static int act_challenge_transition_points = 0x7f090040;
        public static int act_challenge_transition_points_cnt = 0x7f090041;
        public static int act_challenge_transition_points_text = 0x7f090042;
        public static int act_challenge_transition_rewards_cnt = 0x7f090043;
        public static int act_challenge_transition_rewards_cnt_bg = 0x7f090044;
        public static int act_description_continue = 0x7f090045;
        public static int act_gamelist_downloads = 0x7f090046;
        public static int act_gamelist_gamelist = 0x7f090047;
        public static int act_splash_centered_logo = 0x7f09004c;
        public static int act_splash_click = 0x7f09004d;
        public static int act_splash_input_user_name = 0x7f09004e;
        public static int act_splash_loading = 0x7f09004f;
        public static int act_splash_send_btn = 0x7f090050;
        public static int activity_challenge_tasktitle_cnt = 0x7f0900ad;
        public static int activity_challenge_tasktitle_progress_bar = 0x7f0900ae;
        public static int activity_challenge_tasktitle_progress_cnt = 0x7f0900af;
        public static int activity_challenge_tasktitle_progress_text = 0x7f0900b0;
        public static int activity_challenge_tasktitle_skipBtn = 0x7f0900b1;
        public static int activity_challenge_tasktitle_title = 0x7f0900b2;
        public static int activity_pointranking_fragment = 0x7f0900bb;
        public static int badge_got_cnt = 0x7f0900d0;
        public static int badgesListView = 0x7f0900d1;
        public static int career_user_position = 0x7f0900e0;
        public static int custom_bold = 0x7f0900fb;
        public static int custom_book = 0x7f0900fc;
        public static int custom_light = 0x7f0900fd;
        public static int download_btn = 0x7f09010c;
        public static int frag_badge_item_cnt = 0x7f090122;
        public static int frag_gallery_badgeimg = 0x7f09012c;
        public static int frag_pointranking_first_list = 0x7f09012d;
        public static int frag_pointranking_item_cnt = 0x7f09012e;
        public static int frag_pointranking_item_name = 0x7f09012f;
        public static int frag_pointranking_item_points = 0x7f090130;
        public static int frag_pointranking_item_position = 0x7f090131;
        public static int frag_pointranking_item_position_cnt = 0x7f090132;
        public static int frag_pointranking_range = 0x7f090133;
        public static int frag_pointranking_rest_list = 0x7f090134;
        public static int frag_pointrankings_pager = 0x7f090135;
        public static int game_list_user_circle = 0x7f09013b;
        public static int game_list_user_pic = 0x7f09013c;
        public static int game_list_user_pic_wrapper = 0x7f09013d;
        public static int game_list_user_profile = 0x7f09013e;
        public static int gamelist_fragment = 0x7f09013f;
        public static int gamelist_item_click = 0x7f090140;
        public static int gamelist_item_img = 0x7f090141;
        public static int gamelist_item_layout = 0x7f090142;
        public static int gamelist_item_name = 0x7f090143;
        public static int games_list_user_area = 0x7f090144;
        public static int games_list_user_area_name = 0x7f090145;
        public static int menu_main_about = 0x7f09016e;
        public static int menu_main_career = 0x7f09016f;
        public static int menu_main_downloads = 0x7f090170;
        public static int menu_main_ranking = 0x7f090171;
        public static int noBadgesList = 0x7f09017e;
        public static int ranking_title = 0x7f090196;
        public static int ranking_title_cnt = 0x7f090197;
        public static int ranking_title_img = 0x7f090198;

        private id() {}
    }

    public static final class layout {
        public static int activity_about_main = 0x7f0c001c;
        public static int activity_badge_got = 0x7f0c001e;
        public static int activity_challenge_tasktitle = 0x7f0c0022;
        public static int activity_challenge_transition_main = 0x7f0c0024;
        public static int activity_description_main = 0x7f0c0025;
        public static int activity_gamelist_main = 0x7f0c0027;
        public static int activity_pointranking = 0x7f0c0029;
        public static int activity_splash_main = 0x7f0c002a;
        public static int activity_user_career = 0x7f0c002b;
        public static int fragment_badge_item = 0x7f0c002e;
        public static int fragment_gamelist = 0x7f0c0051;
        public static int fragment_pointranking = 0x7f0c0052;
        public static int fragment_pointranking_cnt = 0x7f0c0053;
        public static int fragment_user_info = 0x7f0c0054;
        public static int item_pointranking = 0x7f0c0057;
        public static int list_gamelist_element = 0x7f0c0058;

        private layout() {}
    }

    public static final class menu {
        public static int main_nav_menu = 0x7f0d0000;

        private menu() {}
    }

    public static final class mipmap {
        public static int act_desc_bg = 0x7f0e0001;
        public static int act_gamelist_header_left = 0x7f0e0002;
        public static int act_gamelist_header_logo = 0x7f0e0003;
        public static int act_gamelist_header_right = 0x7f0e0004;
        public static int act_notification_bg = 0x7f0e0005;
        public static int act_splash_bg = 0x7f0e0006;
        public static int act_splash_footer_2 = 0x7f0e0007;
        public static int act_splash_logo_main = 0x7f0e0008;
        public static int act_task_background = 0x7f0e0009;
        public static int act_tr_ch_bad = 0x7f0e000a;
        public static int act_tr_ch_ok = 0x7f0e000b;
        public static int act_tr_game_finished = 0x7f0e000c;
        public static int actionbar_logo = 0x7f0e000d;
        public static int badge_decor = 0x7f0e000e;
        public static int career_title_bg = 0x7f0e000f;
        public static int download_bg = 0x7f0e0015;
        public static int download_btn = 0x7f0e0016;
        public static int gamelist_item_bg_left = 0x7f0e0018;
        public static int gamelist_item_bg_right = 0x7f0e0019;
        public static int games_list_ranking_big = 0x7f0e001a;
        public static int ic_launcher = 0x7f0e001b;
        public static int podium = 0x7f0e001e;
        public static int ranking_marker = 0x7f0e001f;
        public static int user_profile_pic = 0x7f0e0022;

        private mipmap() {}
    }

    public static final class raw {
        public static int sound_ch_bad = 0x7f0f0000;
        public static int sound_ch_ok = 0x7f0f0001;
        public static int sound_game_finished = 0x7f0f0002;

        private raw() {}
    }

    public static final class string {
        public static int act_gamelist_empty_gamelist = 0x7f100021;
        public static int action_start = 0x7f10002c;
        public static int anon_user = 0x7f10002e;
        public static int api_auth_dev = 0x7f10002f;
        public static int api_auth_internal = 0x7f100030;
        public static int api_auth_prepro = 0x7f100031;
        public static int api_auth_pro = 0x7f100032;
        public static int api_db_dev = 0x7f100033;
        public static int api_db_internal = 0x7f100034;
        public static int api_db_prepro = 0x7f100035;
        public static int api_db_pro = 0x7f100036;
        public static int api_exec_dev = 0x7f100037;
        public static int api_exec_internal = 0x7f100038;
        public static int api_exec_prepro = 0x7f100039;
        public static int api_exec_pro = 0x7f10003a;
        public static int api_selvario_dev = 0x7f10003b;
        public static int api_selvario_internal = 0x7f10003c;
        public static int api_selvario_prepro = 0x7f10003d;
        public static int api_selvario_pro = 0x7f10003e;
        public static int app_name = 0x7f10003f;
        public static int authority = 0x7f100040;
        public static int badges = 0x7f100041;
        public static int career_n_position = 0x7f100045;
        public static int career_points = 0x7f100046;
        public static int chtrans_gamefinished = 0x7f100048;
        public static int congrats = 0x7f100062;
        public static int desc_content = 0x7f100063;
        public static int download_reminder = 0x7f100064;
        public static int menu_about = 0x7f100070;
        public static int menu_career = 0x7f100072;
        public static int menu_downloads = 0x7f100074;
        public static int menu_ranking = 0x7f100077;
        public static int no_available = 0x7f10007b;
        public static int no_badges_yet = 0x7f10007c;
        public static int notification_no_points = 0x7f10007d;
        public static int notification_points = 0x7f10007e;
        public static int ranking_points_N = 0x7f100080;

        private string() {}
    }

    public static final class style {
        public static int IssgaChallengeDescriptionText = 0x7f1100b6;
        public static int IssgaChallengeQuestOption = 0x7f1100b7;
        public static int IssgaChallengeQuestQuestion = 0x7f1100b8;
        public static int IssgaTheme = 0x7f1100b9;
        public static int MainToolbarImage = 0x7f1100c0;
        public static int MyAppTheme = 0x7f1100c4;
        public static int MySplashTheme = 0x7f1100c5;

        private style() {}
    }
}
