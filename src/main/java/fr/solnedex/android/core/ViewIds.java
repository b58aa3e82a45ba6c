/*
 * Maps names to integer view identifiers so that other code can refer to a view by name rather
 * than by number. Every field is a public static final int set from a literal, which makes it a
 * compile-time constant: the value is copied into each class that uses it when that class is
 * compiled, and it can serve as a case label in a switch. A changed value reaches callers only
 * once they are recompiled, while a renamed or removed field fails at compile time. Fields are
 * grouped loosely by name, not by value.
 */
package fr.solnedex.android.core;

public final class ViewIds {

    /**
     * action0 holds 2131689768, yet the next field, about, holds 2131689642, so nothing may assume
     * values grow down the file; find a value by searching for it, not by its position.
     */
    public static final int action0 = 2131689768;
    public static final int about = 2131689642;
    public static final int action_divider = 2131689772;
    public static final int action_context_bar = 2131689563;
    public static final int action_mode_bar_stub = 2131689558;
    public static final int action_mode_bar = 2131689559;
    /**
     * This value and action_bar_spinner at 2131689473 are consecutive, as are action_menu_divider
     * at 2131689474 and action_menu_presenter at 2131689475, even though they are declared apart
     * and out of step.
     */
    public static final int action_bar_activity_content = 2131689472;
    public static final int action_bar_container = 2131689561;
    public static final int action_bar = 2131689562;
    public static final int action_bar_root = 2131689557;
    public static final int action_bar_spinner = 2131689473;
    public static final int action_bar_subtitle = 2131689531;
    public static final int action_bar_title = 2131689530;
    public static final int activity_chooser_view_content = 2131689533;
    public static final int action_menu_presenter = 2131689475;
    public static final int action_mode_close_button = 2131689532;
    public static final int alertTitle = 2131689545;
    public static final int action_menu_divider = 2131689474;
    /**
     * The four entries from expand_activities_button to list_item run 2131689534 through
     * 2131689537 in order, and icon at 2131689538 is below title at 2131689539 in value although
     * title is declared first.
     */
    public static final int expand_activities_button = 2131689534;
    public static final int image = 2131689535;
    public static final int default_activity_button = 2131689536;
    public static final int list_item = 2131689537;
    public static final int buttonPanel = 2131689540;
    public static final int parentPanel = 2131689542;
    public static final int topPanel = 2131689543;
    public static final int customPanel = 2131689551;
    public static final int title_template = 2131689544;
    public static final int title = 2131689539;
    public static final int icon = 2131689538;
    public static final int scrollView = 2131689548;
    public static final int spacer = 2131689541;
    public static final int scrollIndicatorUp = 2131689547;
    public static final int textSpacerNoButtons = 2131689549;
    public static final int scrollIndicatorDown = 2131689550;
    public static final int radio = 2131689556;
    public static final int decor_content_parent = 2131689560;
    public static final int edit_query = 2131689564;
    public static final int search_bar = 2131689565;
    public static final int search_badge = 2131689566;
    public static final int search_button = 2131689567;
    public static final int search_edit_frame = 2131689568;
    public static final int search_mag_icon = 2131689569;
    public static final int search_plate = 2131689570;
    public static final int search_src_text = 2131689571;
    public static final int search_close_btn = 2131689572;
    public static final int submit_area = 2131689573;
    public static final int search_go_btn = 2131689574;
    public static final int search_voice_btn = 2131689575;
    public static final int select_dialog_listview = 2131689576;
    public static final int custom = 2131689552;
    /**
     * name, version, address and binaries_list take 2131689609 to 2131689612; cancel holds
     * 2131689613, one below progress_bar, despite being declared after it.
     */
    public static final int name = 2131689609;
    public static final int version = 2131689610;
    public static final int address = 2131689611;
    public static final int binaries_list = 2131689612;
    public static final int progress_bar = 2131689614;
    public static final int cancel = 2131689613;
    public static final int image_calibration = 2131689615;
    public static final int text_calibration = 2131689616;
    public static final int button_next = 2131689617;
    public static final int last_records_list = 2131689618;
    /**
     * From here to session_duration_chronometer the values are contiguous, 2131689619 to
     * 2131689632, and each left entry is followed by its right entry at one higher, for example
     * ic_battery_left 2131689619 and ic_battery_right 2131689620, or bg_insole_left 2131689629 and
     * bg_insole_right 2131689630.
     */
    public static final int ic_battery_left = 2131689619;
    public static final int ic_battery_right = 2131689620;
    public static final int text_status_left = 2131689621;
    public static final int text_status_right = 2131689622;
    public static final int ic_signal_left = 2131689623;
    public static final int ic_signal_right = 2131689624;
    public static final int frequency_left = 2131689625;
    public static final int frequency_right = 2131689626;
    public static final int heatmap_left = 2131689627;
    public static final int heatmap_right = 2131689628;
    public static final int bg_insole_left = 2131689629;
    public static final int bg_insole_right = 2131689630;
    public static final int button_record = 2131689631;
    public static final int session_duration_chronometer = 2131689632;
    public static final int insole_view = 2131689633;
    /**
     * item_side_left is 2131689634, while item_side_right is declared much further down at
     * 2131689697, so here the left and right sides are not one apart as in the block above.
     */
    public static final int item_side_left = 2131689634;
    public static final int no_insole_added_yet_layout = 2131689636;
    public static final int img_no_insole = 2131689635;
    public static final int list_insoles = 2131689637;
    public static final int button_scan = 2131689638;
    public static final int settings_transfer = 2131689640;
    public static final int settings_terms_of_service = 2131689641;
    /**
     * head holds 2131689643; button_add at 2131689644 and edit_add_protocol at 2131689645, both
     * declared much later, take the values right after it.
     */
    public static final int head = 2131689643;
    public static final int text_new_session = 2131689653;
    public static final int button_static = 2131689654;
    public static final int button_dynamic = 2131689655;
    /**
     * These fields interleave by value rather than by declaration: title_foot_type 2131689658,
     * title_size 2131689659, title_step_nb 2131689660, field_foot_type 2131689661, field_size
     * 2131689662, field_step_nb 2131689663, title_gait_cycle 2131689664, field_gait_cycle
     * 2131689665, several of them declared elsewhere in the file.
     */
    public static final int field_size = 2131689662;
    public static final int title_step_nb = 2131689660;
    public static final int field_step_nb = 2131689663;
    public static final int field_gait_cycle = 2131689665;
    public static final int view_gait_cycle = 2131689666;
    /**
     * field_lmfi (2131689668) is declared before title_cop_path (2131689667), and view_poc_path
     * follows field_cop_path by one at 2131689670; callers must use these names exactly as
     * written.
     */
    public static final int field_lmfi = 2131689668;
    public static final int title_cop_path = 2131689667;
    public static final int field_cop_path = 2131689669;
    public static final int view_poc_path = 2131689670;
    public static final int eula_progress_bar = 2131689671;
    public static final int eula_scroll_view = 2131689672;
    public static final int eula_view = 2131689673;
    public static final int eula_view_no_internet = 2131689674;
    public static final int field_foot_type = 2131689661;
    /**
     * strut holds 2131689585, far from its neighbours here, and the similarly named strut_main
     * further down holds 2131689676; the two are distinct values and cannot stand in for each
     * other.
     */
    public static final int strut = 2131689585;
    /**
     * img_left and img_right are 2131689680 and 2131689681, and progress_bar_computer at
     * 2131689682 is followed by text_left 2131689683 and text_right 2131689684, which are declared
     * among the toolbar entries further down.
     */
    public static final int img_left = 2131689680;
    public static final int img_right = 2131689681;
    public static final int progress_bar_computer = 2131689682;
    public static final int gradient_top = 2131689698;
    public static final int report_date = 2131689699;
    public static final int records = 2131689702;
    public static final int timeline_item_date = 2131689711;
    public static final int timeline_item_title = 2131689712;
    public static final int item_size = 2131689695;
    public static final int timeline_item_bg_round = 2131689709;
    public static final int timeline_item_value = 2131689713;
    public static final int timeline_item_month_text = 2131689714;
    public static final int item_walker_name = 2131689715;
    public static final int item_pair_name = 2131689696;
    public static final int button_image = 2131689718;
    public static final int button_text = 2131689719;
    public static final int spinner_shoe_type = 2131689721;
    public static final int spinner_speed = 2131689722;
    public static final int edit_session_comments = 2131689723;
    /**
     * From hardware_version_layout to insole_serial_nb each layout entry is followed by its
     * insole_ field at one higher, such as nameLayout 2131689726 and insole_name 2131689727;
     * hardware_version_layout is the exception, 2131689725 against insole_hardware_version at
     * 2131689738.
     */
    public static final int hardware_version_layout = 2131689725;
    public static final int nameLayout = 2131689726;
    public static final int insole_name = 2131689727;
    /**
     * adressLayout and insole_adress are spelled this way in the field names and callers must use
     * these spellings; address, spelled otherwise, is a separate entry at 2131689611.
     */
    public static final int adressLayout = 2131689728;
    public static final int insole_adress = 2131689729;
    public static final int sideLayout = 2131689730;
    public static final int insole_side = 2131689731;
    public static final int sizeLayout = 2131689732;
    public static final int insole_size = 2131689733;
    public static final int sensorsNbLayout = 2131689734;
    public static final int insole_sensors_nb = 2131689735;
    public static final int software_version_layout = 2131689736;
    public static final int insole_software_version = 2131689737;
    public static final int insole_hardware_version = 2131689738;
    public static final int serial_number_layout = 2131689739;
    public static final int insole_serial_nb = 2131689740;
    public static final int shoe_type = 2131689741;
    public static final int left_insole_name = 2131689742;
    public static final int right_insole_name = 2131689743;
    public static final int notes = 2131689744;
    /**
     * Each _txt label here sits one below its walker_ value, as name_txt 2131689745 and
     * walker_name 2131689746; size_txt breaks the pattern at 2131689758, nine above walker_size at
     * 2131689749.
     */
    public static final int name_txt = 2131689745;
    public static final int walker_name = 2131689746;
    public static final int first_name_txt = 2131689747;
    public static final int walker_first_name = 2131689748;
    public static final int size_txt = 2131689758;
    public static final int walker_size = 2131689749;
    public static final int walker_weight = 2131689750;
    public static final int walker_shoe_size = 2131689751;
    /**
     * radio_walker_gender, radio_man and radio_woman run 2131689763 to 2131689765, and birthday at
     * 2131689767 leaves 2131689766 to birthday_txt, declared further down.
     */
    public static final int radio_walker_gender = 2131689763;
    public static final int radio_man = 2131689764;
    public static final int radio_woman = 2131689765;
    public static final int birthday = 2131689767;
    /**
     * duration_txt 2131689789 and spinner_duration 2131689790 pair by one; action_update_firmware
     * and action_delete follow at 2131689792 and 2131689793, with action_start_service at
     * 2131689791 declared much later.
     */
    public static final int duration_txt = 2131689789;
    public static final int spinner_duration = 2131689790;
    public static final int action_update_firmware = 2131689792;
    public static final int action_delete = 2131689793;
    public static final int settings = 2131689796;
    public static final int action_add = 2131689797;

    public static final int action_delete_walker = 2131689798;
    public static final int action_edit_walker = 2131689799;

    /**
     * walker_view, listview_walker and button_addwalker are 2131689689, 2131689693 and 2131689694;
     * buttons_container, validate_walker_creation_btn and edit_walker_edit_btn fill 2131689690 to
     * 2131689692 but are declared elsewhere.
     */
    public static final int walker_view = 2131689689;
    public static final int listview_walker = 2131689693;
    public static final int button_addwalker = 2131689694;
    public static final int item_side_right = 2131689697;
    public static final int gradient_bottom = 2131689700;
    public static final int records_number = 2131689703;
    public static final int total_duration = 2131689704;
    public static final int data_type = 2131689706;

    /**
     * record_list 2131689651 is one below reports_list 2131689652, while report_item 2131689701
     * sits next to records 2131689702 rather than near reports_list.
     */
    public static final int reports_list = 2131689652;
    public static final int report_item = 2131689701;
    public static final int record_list = 2131689651;
    public static final int record_date = 2131689707;
    public static final int record_duration = 2131689708;

    /**
     * The button entries are spread across the range, from button_ok 2131689591 to button_delete
     * 2131689688, so a range test such as value >= button_cancel && value <= button_connect covers
     * only those two and each name has to be compared on its own.
     */
    public static final int button_connect = 2131689608;
    public static final int button_cancel = 2131689607;
    public static final int button_delete = 2131689688;
    public static final int button_ok = 2131689591;
    public static final int button_keep = 2131689687;

    public static final int validate_walker_creation_btn = 2131689691;

    public static final int item_walker_ic = 2131689716;

    public static final int edit_add_protocol = 2131689645;

    public static final int main_pager = 2131689593;

    /**
     * Declared right before left, but by value the four interleave as left_insole_view 2131689603,
     * left_insole 2131689604, right_insole_view 2131689605, right_insole 2131689606.
     */
    public static final int right_insole_view = 2131689605;
    public static final int left_insole_view = 2131689603;
    public static final int left_insole = 2131689604;
    public static final int right_insole = 2131689606;

    /**
     * main_toolbar 2131689577 is lowest here, then toolbar_title 2131689580, main_frame 2131689581
     * and version_text 2131689582, with login_button_0 2131689583 one below login_text 2131689584.
     */
    public static final int toolbar_title = 2131689580;
    public static final int main_toolbar = 2131689577;
    public static final int text_left = 2131689683;
    public static final int text_right = 2131689684;
    public static final int main_frame = 2131689581;
    public static final int version_text = 2131689582;
    public static final int login_text = 2131689584;
    public static final int login_button_0 = 2131689583;
    public static final int strut_main = 2131689676;

    public static final int timeline_list = 2131689675;
    public static final int icons = 2131689677;

    /**
     * start, bottom, fixed and up carry low values (2131689509, 2131689501, 2131689528,
     * 2131689481) that share the bottom of the range with entries in the name-ordered run below,
     * such as center 2131689502 and left 2131689507.
     */
    public static final int start = 2131689509;
    public static final int bottom = 2131689501;
    public static final int fixed = 2131689528;

    public static final int up = 2131689481;

    /**
     * These are out of value order: line1 2131689773, time 2131689774, text2 2131689776, line3
     * 2131689777, text 2131689778 and info 2131689779, with chronometer at 2131689775 declared
     * further down.
     */
    public static final int expanded_menu = 2131689553;
    public static final int cancel_action = 2131689769;
    public static final int media_actions = 2131689771;
    public static final int never = 2131689526;
    public static final int info = 2131689779;
    public static final int line3 = 2131689777;
    public static final int line1 = 2131689773;
    public static final int text = 2131689778;
    public static final int time = 2131689774;
    public static final int text2 = 2131689776;

    public static final int spinner_walker_size = 2131689759;

    public static final int top = 2131689510;

    public static final int edit_comments = 2131689784;

    /**
     * protocol_txt and spinner_protocol pair at 2131689785 and 2131689786, while spinner_frequency
     * 2131689788 is declared before frequency_txt 2131689787, reversing the label-then-spinner
     * order.
     */
    public static final int protocol_txt = 2131689785;
    public static final int spinner_protocol = 2131689786;
    public static final int spinner_frequency = 2131689788;
    public static final int frequency_txt = 2131689787;
    public static final int spinner_data_type = 2131689720;

    /**
     * text_data_type 2131689781, text_shoe_type 2131689782 and text_comments 2131689783 are
     * consecutive, and edit_comments follows at 2131689784.
     */
    public static final int text_data_type = 2131689781;
    public static final int text_comments = 2131689783;

    /**
     * spinner_walker_size 2131689759, weight_txt 2131689760, spinner_walker_weight 2131689761 and
     * spinner_shoe_size 2131689762 are consecutive although declared in three places.
     */
    public static final int spinner_walker_weight = 2131689761;
    public static final int spinner_shoe_size = 2131689762;
    public static final int title_foot_type = 2131689658;
    public static final int birthday_txt = 2131689766;

    public static final int chronometer = 2131689775;

    /**
     * From here to the end the fields are ordered by name, not by value. Two fields with the same
     * value cannot both be case labels in one switch, since duplicate labels are a compile error,
     * so a value added anywhere in the file must differ from those already listed.
     */
    public static final int action_start_service = 2131689791;
    public static final int always = 2131689523;
    public static final int beginning = 2131689521;
    public static final int binary_name = 2131689717;
    public static final int button_add = 2131689644;
    public static final int button_send = 2131689648;
    public static final int buttons_container = 2131689690;
    public static final int center = 2131689502;
    public static final int center_horizontal = 2131689503;
    public static final int center_vertical = 2131689504;
    public static final int checkbox = 2131689554;
    public static final int clip_horizontal = 2131689516;
    public static final int clip_vertical = 2131689517;
    public static final int collapseActionView = 2131689524;
    public static final int connection_failure_count = 2131689579;
    public static final int connection_state_debug = 2131689578;
    public static final int contentPanel = 2131689546;
    public static final int design_bottom_sheet = 2131689595;
    public static final int design_menu_item_action_area = 2131689602;
    public static final int design_menu_item_action_area_stub = 2131689601;
    public static final int design_menu_item_text = 2131689600;
    public static final int design_navigation_view = 2131689599;
    public static final int disableHome = 2131689486;
    public static final int edit_walker_edit_btn = 2131689692;
    /**
     * first_name_wrapper 2131689756 and edit_walker_first_name 2131689757 pair by one, as do
     * name_wrapper 2131689754 and edit_walker_name 2131689755, with the wrapper the lower in both
     * pairs.
     */
    public static final int edit_walker_first_name = 2131689757;
    public static final int edit_walker_name = 2131689755;
    public static final int end = 2131689505;
    public static final int end_padder = 2131689780;
    public static final int enterAlways = 2131689493;
    public static final int enterAlwaysCollapsed = 2131689494;
    public static final int exitUntilCollapsed = 2131689495;
    public static final int fill = 2131689518;
    public static final int fill_horizontal = 2131689519;
    public static final int fill_vertical = 2131689506;
    public static final int first_name_wrapper = 2131689756;
    public static final int home = 2131689476;
    public static final int homeAsUp = 2131689487;
    public static final int ifRoom = 2131689525;
    /**
     * img_initiated_left and img_initiated_right are 2131689678 and 2131689679, right one above
     * left, the same order as img_left and img_right.
     */
    public static final int img_initiated_left = 2131689678;
    public static final int img_initiated_right = 2131689679;
    public static final int img_no_record = 2131689649;
    public static final int insole_img = 2131689724;
    public static final int insoles = 2131689795;
    public static final int item_touch_helper_previous_elevation = 2131689477;
    public static final int left = 2131689507;
    public static final int listMode = 2131689483;
    public static final int list_protocols = 2131689646;
    public static final int middle = 2131689522;
    public static final int mini = 2131689520;
    public static final int multiply = 2131689511;
    public static final int name_wrapper = 2131689754;
    public static final int navigation_header_container = 2131689598;
    public static final int no_records_made_yet_text = 2131689650;
    public static final int none = 2131689488;
    public static final int normal = 2131689484;
    public static final int parallax = 2131689499;
    public static final int pin = 2131689500;
    /**
     * progress_bar_smartphone 2131689686 is four above progress_bar_computer at 2131689682, with
     * text_left, text_right and text_transfer between them.
     */
    public static final int progress_bar_smartphone = 2131689686;
    public static final int progress_circular = 2131689478;
    public static final int progress_horizontal = 2131689479;
    public static final int records_total_duration = 2131689705;
    public static final int right = 2131689508;
    public static final int screen = 2131689512;
    public static final int scroll = 2131689496;
    public static final int scrollable = 2131689529;
    public static final int session_item_view = 2131689647;
    public static final int settings_metadata = 2131689639;
    public static final int shortcut = 2131689555;
    public static final int showCustom = 2131689489;
    public static final int showHome = 2131689490;
    public static final int showTitle = 2131689491;
    public static final int snackbar_action = 2131689597;
    public static final int snackbar_text = 2131689596;
    public static final int snap = 2131689497;
    public static final int split_action_bar = 2131689480;
    public static final int src_atop = 2131689513;
    public static final int src_in = 2131689514;
    public static final int src_over = 2131689515;
    public static final int status_bar_latest_event_content = 2131689770;
    public static final int tabMode = 2131689485;
    public static final int tab_layout = 2131689592;
    public static final int text_shoe_type = 2131689782;
    public static final int text_transfer = 2131689685;
    public static final int timeline_item_img = 2131689710;
    public static final int title_gait_cycle = 2131689664;
    public static final int title_size = 2131689659;
    public static final int touch_outside = 2131689594;
    public static final int useLogo = 2131689492;
    public static final int view_offset_helper = 2131689482;
    /**
     * walker_gender 2131689752 and walker_birthday 2131689753 follow walker_shoe_size 2131689751;
     * walker_gender is the lower value though it is declared second here.
     */
    public static final int walker_birthday = 2131689753;
    public static final int walker_gender = 2131689752;
    public static final int weight_txt = 2131689760;
    public static final int withText = 2131689527;
    /**
     * wrap_content holds 2131689498, between snap 2131689497 and parallax 2131689499, though it is
     * the last field by name.
     */
    public static final int wrap_content = 2131689498;
}
