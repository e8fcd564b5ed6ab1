/*
 * Integer resource id constants in two nested groups, one for views and one for layouts. Most are
 * compile-time constants, which the compiler copies into every class that reads them. The few left
 * without a value at their declaration and set in a static block are not constant variables, so
 * readers load them from this class at run time, and they cannot serve as switch case labels.
 */
package com.dradario.custoppromos;

public final class ResourceIds {

    public static final class ViewIds {
        public static final int action0 = 2131558619;
        public static final int action_bar = 2131558516;
        public static final int action_bar_activity_content = 2131558400;
        public static final int action_bar_container = 2131558515;
        public static final int action_bar_root = 2131558511;
        public static final int action_bar_spinner = 2131558401;
        public static final int action_bar_subtitle = 2131558484;
        public static final int action_bar_title = 2131558483;
        public static final int action_context_bar = 2131558517;
        public static final int action_divider = 2131558623;
        public static final int action_menu_divider = 2131558402;
        public static final int action_menu_presenter = 2131558403;
        public static final int action_mode_bar = 2131558513;
        public static final int action_mode_bar_stub = 2131558512;
        public static final int action_mode_close_button = 2131558485;
        public static final int activity_chooser_view_content = 2131558486;
        public static final int add = 2131558430;
        public static final int alertTitle = 2131558498;
        public static final int always = 2131558460;
        public static final int beginning = 2131558456;
        public static final int bottom = 2131558438;
        /**
         * Left without a value here; the static block below sets it, like the other blank finals
         * in this class.
         */
        public static final int buttonClose;
        public static final int buttonPanel = 2131558493;
        public static final int cancel_action = 2131558620;
        public static final int checkbox = 2131558507;
        public static final int chronometer = 2131558626;
        public static final int collapseActionView = 2131558461;
        public static final int contentPanel = 2131558499;
        public static final int contentView;
        public static final int custom = 2131558505;
        public static final int customPanel = 2131558504;
        public static final int decor_content_parent = 2131558514;
        public static final int default_activity_button = 2131558489;
        public static final int disableHome = 2131558418;
        public static final int edit_query = 2131558518;
        public static final int end = 2131558442;
        public static final int end_padder = 2131558631;
        public static final int expand_activities_button = 2131558487;
        public static final int expanded_menu = 2131558506;
        public static final int home = 2131558408;
        public static final int homeAsUp = 2131558419;
        public static final int icon = 2131558491;
        public static final int ifRoom = 2131558462;
        public static final int image = 2131558488;
        public static final int info = 2131558630;
        public static final int line1 = 2131558624;
        public static final int line3 = 2131558628;
        public static final int listMode = 2131558415;
        public static final int list_item = 2131558490;
        public static final int media_actions = 2131558622;
        public static final int middle = 2131558457;
        public static final int multiply = 2131558431;
        public static final int never = 2131558463;
        public static final int none = 2131558420;
        public static final int normal = 2131558416;
        public static final int parentPanel = 2131558495;
        public static final int progressBar;
        public static final int progress_circular = 2131558410;
        public static final int progress_horizontal = 2131558411;
        public static final int radio = 2131558509;
        public static final int removeAds;
        public static final int screen = 2131558432;
        public static final int scrollIndicatorDown = 2131558503;
        public static final int scrollIndicatorUp = 2131558500;
        public static final int scrollView = 2131558501;
        public static final int search_badge = 2131558520;
        public static final int search_bar = 2131558519;
        public static final int search_button = 2131558521;
        public static final int search_close_btn = 2131558526;
        public static final int search_edit_frame = 2131558522;
        public static final int search_go_btn = 2131558528;
        public static final int search_mag_icon = 2131558523;
        public static final int search_plate = 2131558524;
        public static final int search_src_text = 2131558525;
        public static final int search_voice_btn = 2131558529;
        public static final int select_dialog_listview = 2131558530;
        public static final int shortcut = 2131558508;
        public static final int showCustom = 2131558421;
        public static final int showHome = 2131558422;
        public static final int showTitle = 2131558423;
        public static final int spacer = 2131558494;
        public static final int split_action_bar = 2131558412;
        public static final int src_atop = 2131558433;
        public static final int src_in = 2131558434;
        public static final int src_over = 2131558435;
        public static final int status_bar_latest_event_content = 2131558621;
        public static final int submenuarrow = 2131558510;
        public static final int submit_area = 2131558527;
        public static final int tabMode = 2131558417;
        public static final int text = 2131558629;
        public static final int text2 = 2131558627;
        public static final int textSpacerNoButtons = 2131558502;
        public static final int time = 2131558625;
        public static final int title = 2131558492;
        public static final int title_template = 2131558497;
        public static final int top = 2131558447;
        public static final int topPanel = 2131558496;
        public static final int up = 2131558413;
        public static final int useLogo = 2131558424;
        public static final int webView;
        public static final int withText = 2131558464;
        public static final int wrap_content = 2131558436;

        static {
            buttonClose = 2131558534;
            contentView = 2131558532;
            progressBar = 2131558531;
            removeAds = 2131558533;
            webView = 2131558544;
        }
    }

    public static final class LayoutIds {
        public static final int abc_action_bar_title_item = 2130903040;
        public static final int abc_action_bar_up_container = 2130903041;
        public static final int abc_action_bar_view_list_nav_layout = 2130903042;
        public static final int abc_action_menu_item_layout = 2130903043;
        public static final int abc_action_menu_layout = 2130903044;
        public static final int abc_action_mode_bar = 2130903045;
        public static final int abc_action_mode_close_item_material = 2130903046;
        public static final int abc_activity_chooser_view = 2130903047;
        public static final int abc_activity_chooser_view_list_item = 2130903048;
        public static final int abc_alert_dialog_button_bar_material = 2130903049;
        public static final int abc_alert_dialog_material = 2130903050;
        public static final int abc_dialog_title_material = 2130903051;
        public static final int abc_expanded_menu_layout = 2130903052;
        public static final int abc_list_menu_item_checkbox = 2130903053;
        public static final int abc_list_menu_item_icon = 2130903054;
        public static final int abc_list_menu_item_layout = 2130903055;
        public static final int abc_list_menu_item_radio = 2130903056;
        public static final int abc_popup_menu_header_item_layout = 2130903057;
        public static final int abc_popup_menu_item_layout = 2130903058;
        public static final int abc_screen_content_include = 2130903059;
        public static final int abc_screen_simple = 2130903060;
        public static final int abc_screen_simple_overlay_action_mode = 2130903061;
        public static final int abc_screen_toolbar = 2130903062;
        public static final int abc_search_dropdown_item_icons_2line = 2130903063;
        public static final int abc_search_view = 2130903064;
        public static final int abc_select_dialog_material = 2130903065;
        /**
         * Left without a value here, as is the next field; the static block below sets both.
         */
        public static final int activity_graphics;
        public static final int activity_web_graphics;
        public static final int notification_media_action = 2130903105;
        public static final int notification_media_cancel_action = 2130903106;
        public static final int notification_template_big_media = 2130903107;
        public static final int notification_template_big_media_narrow = 2130903108;
        public static final int notification_template_lines = 2130903109;
        public static final int notification_template_media = 2130903110;
        public static final int notification_template_part_chronometer = 2130903111;
        public static final int notification_template_part_time = 2130903112;
        public static final int select_dialog_item_material = 2130903117;
        public static final int select_dialog_multichoice_material = 2130903118;
        public static final int select_dialog_singlechoice_material = 2130903119;
        public static final int support_simple_spinner_dropdown_item = 2130903120;

        static {
            activity_graphics = 2130903066;
            activity_web_graphics = 2130903069;
        }
    }
}
