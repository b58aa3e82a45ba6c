/*
 * Gives each named string resource a fixed int identifier, so other code can refer to a string by
 * a Java constant instead of a literal number. The class holds only public static final int
 * fields. Most fields get their value in the declaration. The rest are declared blank and filled
 * once by the static block at the end, which runs when the class is first initialized. Values in
 * the main run rise by one in the order the fields are declared, with a separate higher run of
 * numbers placed among them.
 */
package fr.solnedex.android.core;

/**
 * Identifiers of the string resources.
 */
public final class StringResourceIds {
    /**
     * A final int initialized with a literal is a compile-time constant. Code that reads it gets
     * the number copied in when that code is compiled, so changing a value here without
     * recompiling the readers leaves them holding the old number. Such fields can also be used as
     * switch case labels and annotation values.
     */
    public static final int abc_action_bar_home_description = 2131230720;
    public static final int abc_action_bar_home_description_format = 2131230721;
    public static final int abc_action_bar_home_subtitle_description_format = 2131230722;
    public static final int abc_action_bar_up_description = 2131230723;
    public static final int abc_action_menu_overflow_description = 2131230724;
    public static final int abc_action_mode_done = 2131230725;
    public static final int abc_activity_chooser_view_see_all = 2131230726;
    public static final int abc_activitychooserview_choose_application = 2131230727;
    public static final int abc_capital_off = 2131230728;
    public static final int abc_capital_on = 2131230729;
    public static final int abc_search_hint = 2131230730;
    public static final int abc_searchview_description_clear = 2131230731;
    public static final int abc_searchview_description_query = 2131230732;
    public static final int abc_searchview_description_search = 2131230733;
    public static final int abc_searchview_description_submit = 2131230734;
    public static final int abc_searchview_description_voice = 2131230735;
    public static final int abc_shareactionprovider_share_with = 2131230736;
    public static final int abc_shareactionprovider_share_with_application = 2131230737;
    /**
     * The next number, 2131230739, belongs to status_bar_notification_info_overflow, which is
     * declared near the end of the list. That is why about resumes at 2131230740 rather than
     * 2131230739.
     */
    public static final int abc_toolbar_collapse_description = 2131230738;
    public static final int about = 2131230740;
    public static final int about_solnedex = 2131230741;
    /**
     * The numbering follows declaration order, so the three alert descriptions take 2131230742 to
     * 2131230744 and alert_title comes after them at 2131230745.
     */
    public static final int alert_description_1 = 2131230742;
    public static final int alert_description_2 = 2131230743;
    public static final int alert_description_3 = 2131230744;
    public static final int alert_title = 2131230745;
    /**
     * ankle through ankle_plantarification hold consecutive values from 2131230746 to 2131230749.
     */
    public static final int ankle = 2131230746;
    public static final int ankle_deformity = 2131230747;
    public static final int ankle_dorsification = 2131230748;
    public static final int ankle_plantarification = 2131230749;
    /**
     * This value is 2131231072, far above its neighbours (arch_deformity is 2131230751).
     * bottom_sheet_behavior, character_counter_pattern, charcot, solnedex_address, go, walker_select
     * and ok also sit in this high group. No ID can be worked out by adding an offset to another
     * one.
     */
    public static final int appbar_scrolling_view_behavior = 2131231072;
    public static final int arch_deformity = 2131230751;
    public static final int back = 2131230752;
    public static final int backpain = 2131230753;
    public static final int balance = 2131230754;
    public static final int birth_yr = 2131230755;
    public static final int bluetooth_off = 2131230756;
    /**
     * This field belongs to the high group and is one above appbar_scrolling_view_behavior, which
     * holds 2131231072. Meanwhile calibration, declared next, carries on the low run at
     * 2131230757, directly after birth_yr at 2131230755 and bluetooth_off at 2131230756.
     */
    public static final int bottom_sheet_behavior = 2131231073;
    public static final int calibration = 2131230757;
    public static final int calibration_hard = 2131230758;
    public static final int calibration_success = 2131230759;
    /**
     * This field is declared blank, so Java requires it to be assigned exactly once before class
     * initialization ends; the static block gives it 2131230760. That value fits between
     * calibration_success at 2131230759 and certification at 2131230761. Because the value is not
     * in the declaration, the field is not a constant expression. Readers fetch it at run time,
     * which first triggers initialization of this class. For the same reason it cannot be used as
     * a switch case label.
     */
    public static final int cancel;
    public static final int certification = 2131230761;
    public static final int character_counter_pattern = 2131231074;
    /**
     * charcot takes 2131231075 from the high group, while charcot_left and charcot_right hold
     * 2131230762 and 2131230763 in the low run. Fields whose names share a prefix do not share a
     * number range.
     */
    public static final int charcot = 2131231075;
    public static final int charcot_left = 2131230762;
    public static final int charcot_right = 2131230763;
    public static final int check_walker_not_duplicate = 2131230764;
    public static final int claw_toes = 2131230765;
    public static final int claw_toes_left = 2131230766;
    public static final int claw_toes_right = 2131230767;
    public static final int comments = 2131230768;
    public static final int comments_hint = 2131230769;
    /**
     * Blank and initialized fields share one numeric run. The static block gives connect
     * 2131230770, connect_maj is 2131230771 here, and the static block then gives connected,
     * connecting and connection_to 2131230772 to 2131230774.
     */
    public static final int connect;
    public static final int connect_maj = 2131230771;
    public static final int connected;
    public static final int connecting;
    public static final int connection_to;
    public static final int constructor = 2131230775;
    public static final int create = 2131230776;
    public static final int data = 2131230777;
    public static final int data_type = 2131230778;
    public static final int data_type_dynamic = 2131230779;
    public static final int deformity = 2131230780;
    public static final int delete = 2131230781;
    /**
     * delete_protocol receives 2131230782 in the static block. That fills the slot between delete
     * at 2131230781 and diabetes at 2131230783.
     */
    public static final int delete_protocol;
    public static final int diabetes = 2131230783;
    public static final int diabetes_yr = 2131230784;
    public static final int dialog_battery_title = 2131230785;
    /**
     * The three Bluetooth-disabled dialog fields get 2131230786 to 2131230788 in the static block.
     * dialog_calibration_hard then holds 2131230789 inline.
     */
    public static final int dialog_bt_disabled_for_insole_updating_msg;
    public static final int dialog_bt_disabled_msg;
    public static final int dialog_bt_disabled_title;
    public static final int dialog_calibration_hard = 2131230789;
    public static final int dialog_connection_started_msg;
    public static final int dialog_connection_started_title;
    public static final int dialog_dynamic = 2131230792;
    /**
     * The five numbered dynamic calibration messages and the _finish one receive 2131230793 to
     * 2131230798 in the static block. They sit between dialog_dynamic at 2131230792 and
     * dialog_insole_invalid at 2131230799, both inline.
     */
    public static final int dialog_dynamic_calibration_message1;
    public static final int dialog_dynamic_calibration_message2;
    public static final int dialog_dynamic_calibration_message3;
    public static final int dialog_dynamic_calibration_message4;
    public static final int dialog_dynamic_calibration_message5;
    public static final int dialog_dynamic_calibration_message_finish;
    public static final int dialog_insole_invalid = 2131230799;
    public static final int dialog_insole_not_paired_msg = 2131230800;
    public static final int dialog_insole_not_paired_title = 2131230801;
    public static final int dialog_insole_selected_title = 2131230802;
    public static final int dialog_insole_unable_to_unselect = 2131230803;
    public static final int dialog_insole_unable_to_unselect_msg = 2131230804;
    public static final int dialog_internet_unavailable_msg;
    public static final int dialog_internet_unavailable_title;
    public static final int dialog_message_insoles_connected;
    public static final int dialog_nfc_insole_message;
    public static final int dialog_nfc_insole_title;
    public static final int dialog_pairing_failure_message;
    public static final int dialog_pairing_title;
    /**
     * dialog_record_removed at 2131230812 continues straight after dialog_pairing_title, which the
     * static block sets to 2131230811.
     */
    public static final int dialog_record_removed = 2131230812;
    public static final int dialog_record_saved = 2131230813;
    public static final int dialog_recording_not_connected;
    public static final int dialog_recording_not_connected_title;
    public static final int dialog_session_title = 2131230816;
    public static final int dialog_static = 2131230817;
    /**
     * The four static calibration fields here take 2131230818 to 2131230821 in the static block,
     * in the same order as they are declared.
     */
    public static final int dialog_static_calibration_done_message;
    public static final int dialog_static_calibration_message1;
    public static final int dialog_static_calibration_message_2;
    public static final int dialog_static_calibration_message_finish;
    public static final int dialog_static_vs_dynamic_message = 2131230822;
    public static final int dialog_static_vs_dynamic_title = 2131230823;
    public static final int dialog_title_insoles_connected;
    public static final int dialog_unable_to_show_scan_msg = 2131230825;
    public static final int dialog_unable_to_show_scan_title = 2131230826;
    public static final int dialog_wait_message;
    public static final int dialog_warranty_expired_message = 2131230828;
    public static final int dialog_warranty_expired_title = 2131230829;
    public static final int disconnect;
    public static final int disconnect_maj;
    public static final int disconnected;
    public static final int doctor_settings = 2131230833;
    public static final int duration = 2131230834;
    public static final int edit = 2131230835;
    public static final int eula_accept = 2131230836;
    public static final int eula_checkbox = 2131230837;
    public static final int eula_text_no_internet = 2131230838;
    public static final int eula_text_no_internet2 = 2131230839;
    public static final int extra = 2131230840;
    /**
     * This field sits between extra at 2131230840 and firmware_bluetooth_off at 2131230841 in the
     * list. Its value, 2131231077, comes from the high group, so those two neighbours stay
     * consecutive.
     */
    public static final int solnedex_address = 2131231077;
    public static final int firmware_bluetooth_off = 2131230841;
    /**
     * The firmware fields switch between blank and initialized several times, but their numbers
     * run without a break from 2131230841 to 2131230868. Each blank one gets its value in the
     * static block.
     */
    public static final int firmware_bootmode_message;
    public static final int firmware_bootmode_title;
    public static final int firmware_connection_on = 2131230844;
    public static final int firmware_progress_connecting;
    public static final int firmware_progress_scan;
    public static final int firmware_progress_title;
    public static final int firmware_progress_updating;
    public static final int firmware_update = 2131230849;
    public static final int firmware_update_failure;
    public static final int firmware_update_failure_message_backend;
    public static final int firmware_update_failure_message_connection;
    public static final int firmware_update_failure_message_no_insole;
    public static final int firmware_update_failure_message_no_internet;
    public static final int firmware_update_failure_message_no_reason;
    /**
     * These two initialized fields hold 2131230856 and 2131230857. They fill the space between
     * firmware_update_failure_message_no_reason at 2131230855 and
     * firmware_update_failure_message_process_error at 2131230858, both set in the static block.
     */
    public static final int firmware_update_failure_message_not_Scanned = 2131230856;
    public static final int firmware_update_failure_message_null_version = 2131230857;
    public static final int firmware_update_failure_message_process_error;
    public static final int firmware_update_failure_timeout = 2131230859;
    public static final int firmware_update_insole_message;
    public static final int firmware_update_insoles_message = 2131230861;
    public static final int firmware_update_success;
    public static final int firmware_update_success_for_insole;
    public static final int firmware_update_success_message;
    public static final int firmware_update_title;
    public static final int firmware_update_unavailable = 2131230866;
    public static final int firmware_update_up_to_date;
    public static final int first_name = 2131230868;
    public static final int foot = 2131230869;
    public static final int foot_eversion = 2131230870;
    public static final int foot_inversion = 2131230871;
    public static final int foot_pronation = 2131230872;
    public static final int frequency = 2131230873;
    public static final int gender = 2131230874;
    /**
     * go holds 2131231078, one above the field at 2131231077 and one below ok, which the static
     * block sets to 2131231079.
     */
    public static final int go = 2131231078;
    public static final int hallux_deformity = 2131230875;
    public static final int hba1c = 2131230876;
    public static final int help = 2131230877;
    public static final int hipspain = 2131230878;
    public static final int home = 2131230879;
    public static final int indic_battery_no_insole_selected = 2131230880;
    public static final int indic_no_insole_selected = 2131230881;
    public static final int insole_adress = 2131230882;
    public static final int insole_delete_message = 2131230883;
    public static final int insole_delete_title = 2131230884;
    public static final int insole_hardware_version = 2131230885;
    public static final int insole_is_selected = 2131230886;
    public static final int insole_is_selected_and_connected = 2131230887;
    public static final int insole_name = 2131230888;
    public static final int insole_remove_message;
    public static final int insole_remove_title;
    public static final int insole_sensors_nb = 2131230891;
    public static final int insole_serial_nb = 2131230892;
    public static final int insole_side = 2131230893;
    public static final int insole_size = 2131230894;
    public static final int insole_software_version = 2131230895;
    public static final int insole_unable_to_remove = 2131230896;
    public static final int insole_unable_to_remove_message;
    public static final int insole_unable_to_remove_title;
    public static final int insoles = 2131230899;
    public static final int keep = 2131230900;
    public static final int knee_deformity = 2131230901;
    public static final int kneepain = 2131230902;
    public static final int l = 2131230903;
    public static final int last_records_title = 2131230904;
    public static final int left;
    public static final int left_insole = 2131230906;
    public static final int leg_length = 2131230907;
    public static final int level = 2131230908;
    public static final int login_welcome = 2131230909;
    public static final int login_welcome_internet_alert = 2131230910;
    public static final int man;
    public static final int message_threshold = 2131230912;
    public static final int message_threshold_warning = 2131230913;
    public static final int missing_directory_msg = 2131230914;
    public static final int missing_directory_title = 2131230915;
    public static final int name = 2131230916;
    public static final int neuropathy = 2131230917;
    public static final int neutral = 2131230918;
    public static final int no;
    public static final int no_insole_added_yet = 2131230920;
    public static final int no_insole_selected = 2131230921;
    public static final int no_internet;
    public static final int no_record_made_yet = 2131230923;
    public static final int no_wifi = 2131230924;
    public static final int not_sent = 2131230925;
    public static final int not_specified;
    /**
     * From notif_content_alert at 2131230927 to notif_write_storage at 2131230949, the values rise
     * by one per field, whether the field is initialized here or in the static block.
     */
    public static final int notif_content_alert = 2131230927;
    public static final int notif_content_bootmode = 2131230928;
    public static final int notif_content_bt_off;
    public static final int notif_content_config = 2131230930;
    public static final int notif_content_connection_failed;
    public static final int notif_content_disconnection;
    public static final int notif_content_low_battery = 2131230933;
    public static final int notif_content_reminder = 2131230934;
    public static final int notif_content_system_kill;
    public static final int notif_content_threshold = 2131230936;
    public static final int notif_read_storage;
    public static final int notif_title_alert = 2131230938;
    public static final int notif_title_bootmode = 2131230939;
    public static final int notif_title_bt_off;
    public static final int notif_title_config = 2131230941;
    public static final int notif_title_connection_failed;
    public static final int notif_title_disconnection;
    public static final int notif_title_low_battery = 2131230944;
    public static final int notif_title_reminder = 2131230945;
    public static final int notif_title_storage;
    public static final int notif_title_system_kill;
    public static final int notif_title_threshold = 2131230948;
    public static final int notif_write_storage;
    /**
     * ok is declared between notif_write_storage and orthopaedic, yet its number is 2131231079
     * from the high group. Because of that, orthopaedic follows notif_write_storage directly at
     * 2131230950.
     */
    public static final int ok;
    public static final int orthopaedic = 2131230950;
    public static final int overload;
    public static final int pad = 2131230952;
    public static final int pair = 2131230953;
    public static final int pelvis_lateralisation = 2131230954;
    public static final int principle_1 = 2131230955;
    public static final int principle_2 = 2131230956;
    public static final int principle_3 = 2131230957;
    public static final int privacy_policy = 2131230958;
    public static final int protocol = 2131230959;
    public static final int protocol_already_exists;
    public static final int protocols = 2131230961;
    public static final int r = 2131230962;
    public static final int record = 2131230963;
    public static final int record_dynamic = 2131230964;
    public static final int record_start;
    public static final int record_static = 2131230966;
    public static final int record_stop;
    public static final int records = 2131230968;
    public static final int registration_failure = 2131230969;
    public static final int report_records = 2131230970;
    public static final int report_total_duration = 2131230971;
    public static final int right;
    public static final int right_insole = 2131230973;
    public static final int scan;
    public static final int scan_dialog_no_insole = 2131230975;
    public static final int scan_dialog_no_name = 2131230976;
    public static final int scan_dialog_no_name_message = 2131230977;
    public static final int scan_dialog_not_connected_service_off = 2131230978;
    public static final int scan_dialog_not_connected_service_on = 2131230979;
    public static final int scan_dialog_setup = 2131230980;
    public static final int scan_title_0 = 2131230981;
    public static final int scan_title_1 = 2131230982;
    public static final int scanning;
    public static final int send = 2131230984;
    public static final int send_all = 2131230985;
    public static final int sent = 2131230986;
    public static final int session_deleted;
    public static final int settings = 2131230988;
    public static final int shoe_size = 2131230989;
    public static final int shoe_type = 2131230990;
    public static final int sides = 2131230991;
    public static final int size = 2131230992;
    public static final int speed = 2131230993;
    /**
     * This field is declared among the s names, but its value fills the slot right after
     * abc_toolbar_collapse_description at 2131230738. As a result, speed at 2131230993 and
     * terms_button_agree at 2131230994 are consecutive.
     */
    public static final int status_bar_notification_info_overflow = 2131230739;
    public static final int terms_button_agree = 2131230994;
    public static final int terms_button_see = 2131230995;
    public static final int terms_of_service = 2131230996;
    public static final int terms_text = 2131230997;
    public static final int timeline = 2131230998;
    public static final int title_extra = 2131230999;
    public static final int title_heatmap = 2131231000;
    public static final int title_insole = 2131231001;
    public static final int title_insoles = 2131231002;
    public static final int title_record = 2131231003;
    public static final int title_records = 2131231004;
    public static final int title_scan = 2131231005;
    public static final int title_walker = 2131231006;
    public static final int title_walker_create = 2131231007;
    public static final int title_walker_edit = 2131231008;
    public static final int title_walkers = 2131231009;
    /**
     * too_many_protocols and transfer_deleting_message get 2131231010 and 2131231011 in the static
     * block, directly after title_walkers at 2131231009.
     */
    public static final int too_many_protocols;
    public static final int transfer_deleting_message;
    public static final int transfer_dialog_message_connected = 2131231012;
    public static final int transfer_dialog_message_init_pairing = 2131231013;
    /**
     * The seven transfer dialog message fields from init_session to waiting receive 2131231014 to
     * 2131231020 in the static block. transfer_dialog_title follows at 2131231021 inline.
     */
    public static final int transfer_dialog_message_init_session;
    public static final int transfer_dialog_message_init_sessions;
    public static final int transfer_dialog_message_initiated;
    public static final int transfer_dialog_message_started_session;
    public static final int transfer_dialog_message_started_sessions;
    public static final int transfer_dialog_message_transfering;
    public static final int transfer_dialog_message_waiting;
    public static final int transfer_dialog_title = 2131231021;
    public static final int transfer_dialog_title_connected = 2131231022;
    public static final int transfer_failure_message;
    public static final int transfer_success_message;
    public static final int troubleshooting_message_already_connected = 2131231025;
    public static final int troubleshooting_message_battery = 2131231026;
    public static final int troubleshooting_message_bt = 2131231027;
    public static final int troubleshooting_message_restart_computer = 2131231028;
    public static final int troubleshooting_message_restart_computer_wifi = 2131231029;
    public static final int troubleshooting_message_restart_phone = 2131231030;
    public static final int troubleshooting_message_restart_phone_wifi = 2131231031;
    public static final int troubleshooting_message_same_wifi = 2131231032;
    public static final int troubleshooting_message_scan_retry = 2131231033;
    public static final int troubleshooting_message_unpair = 2131231034;
    public static final int troubleshooting_question_connection = 2131231035;
    public static final int troubleshooting_question_scan = 2131231036;
    public static final int troubleshooting_question_transfer = 2131231037;
    public static final int troubleshooting_title = 2131231038;
    public static final int tutorial_how_to_connect_to_insoles = 2131231039;
    public static final int tutorial_how_to_transfer_sessions = 2131231040;
    public static final int tutorial_how_to_update_an_insole = 2131231041;
    public static final int tutorial_principle = 2131231042;
    public static final int tutorials = 2131231043;
    /**
     * unable_to_delete_session and underload take 2131231044 and 2131231045 in the static block.
     * valgum resumes inline at 2131231046.
     */
    public static final int unable_to_delete_session;
    public static final int underload;
    public static final int valgum = 2131231046;
    public static final int varum = 2131231047;
    public static final int version = 2131231048;
    public static final int waiting = 2131231049;
    public static final int walker = 2131231050;
    public static final int walker_choose = 2131231051;
    public static final int walker_delete = 2131231052;
    public static final int walker_delete_message = 2131231053;
    public static final int walker_delete_title = 2131231054;
    public static final int walker_duplicate = 2131231055;
    public static final int walker_error_fields_not_filled = 2131231056;
    public static final int walker_first_name_cannot_be_empty = 2131231057;
    public static final int walker_general_info = 2131231058;
    public static final int walker_impossible_to_delete = 2131231059;
    public static final int walker_info = 2131231060;
    public static final int walker_medical_info = 2131231061;
    public static final int walker_name_cannot_be_empty = 2131231062;
    /**
     * walker_record_delete_msg and walker_record_delete_title are set in the static block to
     * 2131231063 and 2131231065. walker_record_delete_no_internet holds 2131231064 between them.
     */
    public static final int walker_record_delete_msg;
    public static final int walker_record_delete_no_internet = 2131231064;
    public static final int walker_record_delete_title;
    /**
     * At 2131231080 this is the largest value of any field in the class. walkers, declared next,
     * continues the low run at 2131231066 right after walker_record_delete_title.
     */
    public static final int walker_select = 2131231080;
    public static final int walkers = 2131231066;
    public static final int walking_aid = 2131231067;
    public static final int weight = 2131231068;
    public static final int wifi_off = 2131231069;
    public static final int woman = 2131231070;
    /**
     * yes is the last blank field. The static block gives it 2131231071, the top of the low run,
     * directly after woman at 2131231070 and one below the 2131231072 that starts the high group.
     */
    public static final int yes;

    static {
        // The block assigns each blank final declared above exactly once, in textual order, when
        // the class is first initialized. Java rejects a blank static final that is left
        // unassigned or assigned twice. So a new blank field needs its own line here, and deleting
        // a line here without giving the field a value stops the class from compiling.
        cancel = 2131230760;
        connect = 2131230770;
        connected = 2131230772;
        connecting = 2131230773;
        connection_to = 2131230774;
        delete_protocol = 2131230782;
        dialog_bt_disabled_for_insole_updating_msg = 2131230786;
        dialog_bt_disabled_msg = 2131230787;
        dialog_bt_disabled_title = 2131230788;
        dialog_connection_started_msg = 2131230790;
        dialog_connection_started_title = 2131230791;
        // These six values, 2131230793 to 2131230798, are consecutive. No initialized field takes
        // a number among them.
        dialog_dynamic_calibration_message1 = 2131230793;
        dialog_dynamic_calibration_message2 = 2131230794;
        dialog_dynamic_calibration_message3 = 2131230795;
        dialog_dynamic_calibration_message4 = 2131230796;
        dialog_dynamic_calibration_message5 = 2131230797;
        dialog_dynamic_calibration_message_finish = 2131230798;
        dialog_internet_unavailable_msg = 2131230805;
        dialog_internet_unavailable_title = 2131230806;
        dialog_message_insoles_connected = 2131230807;
        dialog_nfc_insole_message = 2131230808;
        dialog_nfc_insole_title = 2131230809;
        dialog_pairing_failure_message = 2131230810;
        dialog_pairing_title = 2131230811;
        dialog_recording_not_connected = 2131230814;
        dialog_recording_not_connected_title = 2131230815;
        dialog_static_calibration_done_message = 2131230818;
        dialog_static_calibration_message1 = 2131230819;
        dialog_static_calibration_message_2 = 2131230820;
        dialog_static_calibration_message_finish = 2131230821;
        dialog_title_insoles_connected = 2131230824;
        dialog_wait_message = 2131230827;
        disconnect = 2131230830;
        disconnect_maj = 2131230831;
        disconnected = 2131230832;
        // The bootmode and progress assignments skip 2131230844, which belongs to
        // firmware_connection_on in its declaration.
        firmware_bootmode_message = 2131230842;
        firmware_bootmode_title = 2131230843;
        firmware_progress_connecting = 2131230845;
        firmware_progress_scan = 2131230846;
        firmware_progress_title = 2131230847;
        firmware_progress_updating = 2131230848;
        // The failure messages from 2131230850 to 2131230855 are consecutive. process_error's
        // 2131230858 comes after the two inline values 2131230856 and 2131230857.
        firmware_update_failure = 2131230850;
        firmware_update_failure_message_backend = 2131230851;
        firmware_update_failure_message_connection = 2131230852;
        firmware_update_failure_message_no_insole = 2131230853;
        firmware_update_failure_message_no_internet = 2131230854;
        firmware_update_failure_message_no_reason = 2131230855;
        firmware_update_failure_message_process_error = 2131230858;
        firmware_update_insole_message = 2131230860;
        firmware_update_success = 2131230862;
        firmware_update_success_for_insole = 2131230863;
        firmware_update_success_message = 2131230864;
        firmware_update_title = 2131230865;
        firmware_update_up_to_date = 2131230867;
        insole_remove_message = 2131230889;
        insole_remove_title = 2131230890;
        insole_unable_to_remove_message = 2131230897;
        insole_unable_to_remove_title = 2131230898;
        left = 2131230905;
        man = 2131230911;
        no = 2131230919;
        no_internet = 2131230922;
        not_specified = 2131230926;
        notif_content_bt_off = 2131230929;
        notif_content_connection_failed = 2131230931;
        notif_content_disconnection = 2131230932;
        notif_content_system_kill = 2131230935;
        // notif_read_storage gets 2131230937, between notif_content_threshold at 2131230936 and
        // notif_title_alert at 2131230938, which are both set in their declarations.
        notif_read_storage = 2131230937;
        notif_title_bt_off = 2131230940;
        notif_title_connection_failed = 2131230942;
        notif_title_disconnection = 2131230943;
        notif_title_storage = 2131230946;
        notif_title_system_kill = 2131230947;
        notif_write_storage = 2131230949;
        // This is the only assignment in the block taken from the high group. Every other value
        // assigned here lies in the low run between 2131230760 and 2131231071.
        ok = 2131231079;
        overload = 2131230951;
        protocol_already_exists = 2131230960;
        record_start = 2131230965;
        record_stop = 2131230967;
        right = 2131230972;
        scan = 2131230974;
        scanning = 2131230983;
        session_deleted = 2131230987;
        too_many_protocols = 2131231010;
        transfer_deleting_message = 2131231011;
        // These seven transfer messages take an unbroken run from 2131231014 to 2131231020.
        transfer_dialog_message_init_session = 2131231014;
        transfer_dialog_message_init_sessions = 2131231015;
        transfer_dialog_message_initiated = 2131231016;
        transfer_dialog_message_started_session = 2131231017;
        transfer_dialog_message_started_sessions = 2131231018;
        transfer_dialog_message_transfering = 2131231019;
        transfer_dialog_message_waiting = 2131231020;
        transfer_failure_message = 2131231023;
        transfer_success_message = 2131231024;
        unable_to_delete_session = 2131231044;
        underload = 2131231045;
        walker_record_delete_msg = 2131231063;
        walker_record_delete_title = 2131231065;
        // This is the last assignment and the highest low-run value set here. After this line
        // runs, every blank field declared in the class has its number.
        yes = 2131231071;
    }
}
