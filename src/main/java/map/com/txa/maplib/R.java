package map.com.txa.maplib;

public final class R {

    public static final class color {
        public static final int colorAccent = 2131034150;
        public static final int colorPrimary = 2131034151;
        public static final int colorPrimaryDark = 2131034152;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099723;
        public static final int activity_vertical_margin = 2131099724;
    }

    public static final class drawable {
        public static final int bonuspack_bubble = 2131165279;
        public static final int btn_moreinfo = 2131165280;
        public static final int center = 2131165284;
        public static final int direction_arrow = 2131165292;
        public static final int ic_center_map = 2131165296;
        public static final int ic_follow_me = 2131165297;
        public static final int ic_follow_me_on = 2131165298;
        public static final int ic_menu_compass = 2131165301;
        public static final int ic_menu_offline = 2131165302;
        public static final int ic_menu_txa_mapmode = 2131165303;
        public static final int ic_my_location = 2131165304;
        public static final int icon = 2131165305;
        public static final int loading = 2131165308;
        public static final int marker_default = 2131165310;
        public static final int marker_default_focused_base = 2131165311;
        public static final int moreinfo_arrow = 2131165312;
        public static final int moreinfo_arrow_pressed = 2131165313;
        public static final int navto_small = 2131165315;
        public static final int next = 2131165316;
        public static final int notfound = 2131165317;
        public static final int person = 2131165331;
        public static final int previous = 2131165335;
        public static final int sfgpuci = 2131165337;
        public static final int shgpuci = 2131165338;
        public static final int sngpuci = 2131165339;
        public static final int sugpuci = 2131165340;
        public static final int uav_marker = 2131165343;
        public static final int wht = 2131165344;
        public static final int zoom_in = 2131165345;
        public static final int zoom_out = 2131165346;
    }

    public static final class id {
        public static final int animateTo = 2131230750;
        public static final int btnCache = 2131230759;
        public static final int bubble_description = 2131230760;
        public static final int bubble_image = 2131230761;
        public static final int bubble_moreinfo = 2131230762;
        public static final int bubble_subdescription = 2131230763;
        public static final int bubble_title = 2131230764;
        public static final int buttonManualCacheEntry = 2131230765;
        public static final int buttonSetCache = 2131230767;
        public static final int cache_archival_section = 2131230769;
        public static final int cache_east = 2131230770;
        public static final int cache_estimate = 2131230771;
        public static final int cache_north = 2131230772;
        public static final int cache_output = 2131230773;
        public static final int cache_south = 2131230774;
        public static final int cache_west = 2131230775;
        public static final int checkBoxDebugDownloading = 2131230784;
        public static final int checkBoxDebugMode = 2131230785;
        public static final int checkBoxDebugTileProvider = 2131230786;
        public static final int checkBoxHardwareAcceleration = 2131230787;
        public static final int d = 2131230802;
        public static final int editTextDialogUserInputMapboxAccessToken = 2131230817;
        public static final int editTextDialogUserInputMapboxId = 2131230818;
        public static final int executeJob = 2131230824;
        public static final int ic_center_map = 2131230843;
        public static final int ic_follow_me = 2131230844;
        public static final int layout_root = 2131230854;
        public static final int map_container = 2131230865;
        public static final int mapview = 2131230867;
        public static final int mapview1 = 2131230868;
        public static final int mapview2 = 2131230869;
        public static final int pager = 2131230888;
        public static final int parent_container = 2131230893;
        public static final int samples_container = 2131230908;
        public static final int scrollView = 2131230920;
        public static final int slider_zoom_max = 2131230941;
        public static final int slider_zoom_min = 2131230942;
        public static final int textViewCacheDirectory = 2131230966;
        public static final int textViewCurrentLocation = 2131230967;
        public static final int webview1 = 2131230999;
    }

    public static final class layout {
        public static final int activity_extra_samples = 2131361820;
        public static final int activity_prefs = 2131361822;
        public static final int activity_starter_main = 2131361825;
        public static final int activity_starter_mapview = 2131361826;
        public static final int bonuspack_bubble = 2131361828;
        public static final int fragment_sample_bug57_step2 = 2131361845;
        public static final int map_splitscreen = 2131361847;
        public static final int map_viewpager = 2131361848;
        public static final int map_viewpager_simple = 2131361849;
        public static final int map_viewpager_webview = 2131361850;
        public static final int map_with_locationbox = 2131361851;
        public static final int map_with_locationbox164 = 2131361852;
        public static final int mapbox_prompt = 2131361853;
        public static final int markershowinfo = 2131361854;
        public static final int sample_cachemgr = 2131361875;
        public static final int sample_cachemgr_input = 2131361876;
        public static final int sample_followme = 2131361877;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131427328;
    }

    public static final class string {
        public static final int about = 2131558429;
        public static final int about_message = 2131558430;
        public static final int app_name = 2131558439;
        public static final int bt_center_map_description = 2131558448;
        public static final int bt_follow_me_description = 2131558449;
        public static final int cache_current_size = 2131558451;
        public static final int cache_directory = 2131558452;
        public static final int cache_download = 2131558453;
        public static final int cache_manager = 2131558454;
        public static final int cache_manager_description = 2131558455;
        public static final int cancel = 2131558457;
        public static final int compass = 2131558463;
        public static final int debug_logging = 2131558476;
        public static final int enable_mapview_hardware_acceleration = 2131558481;
        public static final int first_fix_message = 2131558485;
        public static final int format_distance_feet = 2131558508;
        public static final int format_distance_kilometers = 2131558509;
        public static final int format_distance_meters = 2131558510;
        public static final int format_distance_miles = 2131558511;
        public static final int format_distance_nautical_miles = 2131558512;
        public static final int map_mode = 2131558541;
        public static final int my_location = 2131558543;
        public static final int offline = 2131558551;
        public static final int osmdroid_welcome = 2131558552;
        public static final int samples = 2131558572;
        public static final int sdcardstate = 2131558575;
        public static final int set_mode_hide_me = 2131558582;
        public static final int set_mode_offline = 2131558583;
        public static final int set_mode_online = 2131558584;
        public static final int set_mode_show_me = 2131558585;
        public static final int tile_provided_debugging = 2131558598;
        public static final int unknown = 2131558600;
    }
}
