/*
 * Maps each name to a fixed integer identifier through public static int fields, so other code
 * refers to an entry by field name rather than by number. Every value shares the upper half
 * 0x7f08, and the low 16 bits rise strictly in the same alphabetical order as the field names,
 * with gaps between some neighbours. The class has no behaviour: it cannot be instantiated, holds
 * no state beyond these fields and needs no call order.
 */
package com.galtaria.mfbyy;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor instantiated
 * and serves purely as a holder of static fields. The fields are not final, so they are not
 * compile-time constants. Each reader loads the current field value at run time instead of having
 * the number copied into its own class file, and any assignment to one of them would be seen by
 * every later reader.
 */
public final class R$drawable {
  /**
   * Lowest value in this class: 0x7f080142 is 2131231042 in decimal. Because the top byte 0x7f is
   * below 0x80, every value here stays positive as a signed 32-bit int, so comparisons and sorting
   * on these ids need no unsigned handling.
   */
  public static int accordion = 0x7f080142;
  
  public static int acoustic_guitar = 0x7f080143;
  
  /**
   * Ids are not consecutive. acoustic_guitar is 0x7f080143 and this entry is 0x7f080147, a step of
   * 4, so an id must never be computed by adding an offset to a neighbouring field; read the field
   * by name.
   */
  public static int album_back_button_background = 0x7f080147;
  
  public static int album_shuffle_background = 0x7f080148;
  
  public static int alt_video = 0x7f080149;
  
  public static int artist_shuffle_background = 0x7f08014a;
  
  public static int banjo = 0x7f08014d;
  
  public static int baseline_deselect_24 = 0x7f08014e;
  
  /**
   * The four bg_radius_ fields run from 0x7f0801b2 to 0x7f0801b5 with no gap. The step into them
   * from baseline_deselect_24 at 0x7f08014e is 0x64 (100), so short adjacent runs and large jumps
   * alternate throughout the table.
   */
  public static int bg_radius_10_line_gray = 0x7f0801b2;
  
  public static int bg_radius_12_blue_while_contact = 0x7f0801b3;
  
  public static int bg_radius_12_grey_while = 0x7f0801b4;
  
  public static int bg_radius_6_blue = 0x7f0801b5;
  
  public static int bongos = 0x7f0801b9;
  
  public static int bottom_gradient = 0x7f0801ba;
  
  /**
   * Holds 0x7f0801fb, which is 0x41 (65) above bottom_gradient at 0x7f0801ba. The field must be
   * referenced with exactly the spelling shown, since this class has no alias for it under another
   * spelling.
   */
  public static int clasic_piano = 0x7f0801fb;
  
  public static int conga = 0x7f080211;
  
  public static int daily_mix_background = 0x7f080213;
  
  public static int daily_mix_header_fade = 0x7f080214;
  
  /**
   * drag_order_icon, drum and electronic_sound take the adjacent ids 0x7f08021c, 0x7f08021d and
   * 0x7f08021e. Their adjacency follows from alphabetical order alone, not from any link the code
   * draws between them.
   */
  public static int drag_order_icon = 0x7f08021c;
  
  public static int drum = 0x7f08021d;
  
  public static int electronic_sound = 0x7f08021e;
  
  public static int gemini_ai = 0x7f080275;
  
  public static int generate_playlist_ai = 0x7f080276;
  
  public static int genre_default = 0x7f080277;
  
  public static int github = 0x7f080278;
  
  public static int glance_widget_background = 0x7f080296;
  
  public static int harmonica = 0x7f08029b;
  
  /**
   * Three separate fields carry home in their name, each with its own value: this one at
   * 0x7f08029d, round_home_24 at 0x7f0806aa and rounded_home_24 at 0x7f0806d5. Picking the wrong
   * one still compiles.
   */
  public static int home_24_rounded_filled = 0x7f08029d;
  
  public static int ic_folder = 0x7f0802ae;
  
  public static int ic_jellyfin = 0x7f0802cf;
  
  public static int ic_launcher_background = 0x7f0802d2;
  
  public static int ic_launcher_foreground = 0x7f0802d3;
  
  /**
   * The four ic_music_ fields take the consecutive ids 0x7f080365 to 0x7f080368.
   * music_note_placeholder (0x7f08056e) and rounded_music_note_24 (0x7f0806e8) are separate
   * entries with unrelated ids, so swapping one similar name for another changes which entry is
   * referenced.
   */
  public static int ic_music_note = 0x7f080365;
  
  public static int ic_music_note_widget_preview = 0x7f080366;
  
  public static int ic_music_placeholder = 0x7f080367;
  
  public static int ic_music_placeholder_preview = 0x7f080368;
  
  public static int ic_navidrome = 0x7f080369;
  
  public static int ic_navidrome_md3 = 0x7f08036a;
  
  public static int ic_phone = 0x7f08036b;
  
  /**
   * Differs from ic_phone by one trailing letter and by one in value (0x7f08036c against
   * 0x7f08036b). A slip between the two names still compiles and silently refers to the other
   * entry.
   */
  public static int ic_phonef = 0x7f08036c;
  
  public static int ic_play_arrow_widget_preview = 0x7f08036d;
  
  public static int ic_shortcut_playlist = 0x7f080370;
  
  public static int ic_shortcut_shuffle = 0x7f080371;
  
  public static int ic_skip_next_widget_preview = 0x7f080372;
  
  public static int ic_skip_previous_widget_preview = 0x7f080373;
  
  public static int ic_subsonic = 0x7f080376;
  
  public static int idk_indie_ig = 0x7f080382;
  
  public static int maracas = 0x7f0804a9;
  
  public static int metal_guitar = 0x7f080523;
  
  public static int metal_guitar_2 = 0x7f080524;
  
  public static int mini_player_artwork_background = 0x7f080525;
  
  public static int mini_player_control_background = 0x7f080526;
  
  public static int mini_player_play_background = 0x7f080527;
  
  /**
   * monochrome, monochrome_player and new_monochrome are three distinct entries at 0x7f080528,
   * 0x7f080529 and 0x7f080571. Only the first two are adjacent, because new_ sorts far later.
   */
  public static int monochrome = 0x7f080528;
  
  public static int monochrome_player = 0x7f080529;
  
  public static int music_note_placeholder = 0x7f08056e;
  
  public static int netease_cloud_music_logo_icon_206716__1_ = 0x7f080570;
  
  public static int new_monochrome = 0x7f080571;
  
  public static int outline_graph_1_24 = 0x7f08057f;
  
  public static int outline_high_quality_24 = 0x7f080580;
  
  public static int outline_restart_alt_24 = 0x7f080581;
  
  public static int outline_save_24 = 0x7f080582;
  
  public static int permission_description_popup_bg = 0x7f080583;
  
  public static int pixelplay_base_monochrome = 0x7f080584;
  
  public static int player_top_action_end_background = 0x7f080585;
  
  public static int player_top_action_start_background = 0x7f080586;
  
  public static int player_top_button_background = 0x7f080587;
  
  /**
   * Starts a run of 200 fields sharing the pmsz_ prefix, from 0x7f080588 here to 0x7f08064f at
   * pmsz_zrmrsv. Since 0x64f minus 0x588 is 199 and each value is one above the last, the run has
   * no gaps, unlike most of the table.
   */
  public static int pmsz_aijsxid = 0x7f080588;
  
  public static int pmsz_alttlcd = 0x7f080589;
  
  public static int pmsz_aluwpmc = 0x7f08058a;
  
  public static int pmsz_apmasag = 0x7f08058b;
  
  public static int pmsz_augkinc = 0x7f08058c;
  
  public static int pmsz_auwehvc = 0x7f08058d;
  
  public static int pmsz_avuwttf = 0x7f08058e;
  
  public static int pmsz_axuzife = 0x7f08058f;
  
  public static int pmsz_axxxwlh = 0x7f080590;
  
  public static int pmsz_bjipnuc = 0x7f080591;
  
  public static int pmsz_bpcybwd = 0x7f080592;
  
  public static int pmsz_bsfpaee = 0x7f080593;
  
  public static int pmsz_btqqrld = 0x7f080594;
  
  public static int pmsz_btvieeg = 0x7f080595;
  
  public static int pmsz_bwtynhc = 0x7f080596;
  
  public static int pmsz_caaerad = 0x7f080597;
  
  public static int pmsz_cetpupd = 0x7f080598;
  
  public static int pmsz_cibtgpb = 0x7f080599;
  
  public static int pmsz_ckktxqc = 0x7f08059a;
  
  public static int pmsz_ckpzhhf = 0x7f08059b;
  
  public static int pmsz_cnfmjfh = 0x7f08059c;
  
  public static int pmsz_daapsbd = 0x7f08059d;
  
  public static int pmsz_datxvxd = 0x7f08059e;
  
  public static int pmsz_dcgopne = 0x7f08059f;
  
  public static int pmsz_dgwodug = 0x7f0805a0;
  
  public static int pmsz_dipwat = 0x7f0805a1;
  
  public static int pmsz_dkocgch = 0x7f0805a2;
  
  public static int pmsz_dnxcnte = 0x7f0805a3;
  
  public static int pmsz_dpapybf = 0x7f0805a4;
  
  public static int pmsz_dtswsvb = 0x7f0805a5;
  
  public static int pmsz_duojwsf = 0x7f0805a6;
  
  public static int pmsz_dzyxchh = 0x7f0805a7;
  
  public static int pmsz_ebqtty = 0x7f0805a8;
  
  public static int pmsz_edzpgs = 0x7f0805a9;
  
  public static int pmsz_ekcmbye = 0x7f0805aa;
  
  public static int pmsz_enufmxg = 0x7f0805ab;
  
  public static int pmsz_eociogd = 0x7f0805ac;
  
  public static int pmsz_eodnleb = 0x7f0805ad;
  
  public static int pmsz_exkxbg = 0x7f0805ae;
  
  public static int pmsz_fdonsog = 0x7f0805af;
  
  public static int pmsz_ffxhbbg = 0x7f0805b0;
  
  public static int pmsz_fibkhxf = 0x7f0805b1;
  
  public static int pmsz_fjpouff = 0x7f0805b2;
  
  public static int pmsz_fjwticb = 0x7f0805b3;
  
  public static int pmsz_fupfqif = 0x7f0805b4;
  
  public static int pmsz_gdgtvzf = 0x7f0805b5;
  
  public static int pmsz_giaubkf = 0x7f0805b6;
  
  public static int pmsz_giobvpf = 0x7f0805b7;
  
  public static int pmsz_gjdvjjb = 0x7f0805b8;
  
  public static int pmsz_gkqibf = 0x7f0805b9;
  
  public static int pmsz_goqyfie = 0x7f0805ba;
  
  public static int pmsz_gpnbfzb = 0x7f0805bb;
  
  public static int pmsz_gtgwpnh = 0x7f0805bc;
  
  public static int pmsz_gwmubph = 0x7f0805bd;
  
  public static int pmsz_gzqpang = 0x7f0805be;
  
  public static int pmsz_haewiof = 0x7f0805bf;
  
  public static int pmsz_hcraigc = 0x7f0805c0;
  
  public static int pmsz_hgtuvke = 0x7f0805c1;
  
  public static int pmsz_hipbvrf = 0x7f0805c2;
  
  public static int pmsz_hjfhnve = 0x7f0805c3;
  
  public static int pmsz_hlthbqh = 0x7f0805c4;
  
  public static int pmsz_hoquor = 0x7f0805c5;
  
  public static int pmsz_hwgotk = 0x7f0805c6;
  
  public static int pmsz_ifmhoxb = 0x7f0805c7;
  
  public static int pmsz_ikydthd = 0x7f0805c8;
  
  public static int pmsz_imatgqf = 0x7f0805c9;
  
  public static int pmsz_irrzpvf = 0x7f0805ca;
  
  public static int pmsz_iyltueh = 0x7f0805cb;
  
  public static int pmsz_jcypwsg = 0x7f0805cc;
  
  public static int pmsz_jmatbe = 0x7f0805cd;
  
  public static int pmsz_jmwatlb = 0x7f0805ce;
  
  public static int pmsz_jmyhsyb = 0x7f0805cf;
  
  public static int pmsz_jpscmu = 0x7f0805d0;
  
  public static int pmsz_jxdfxde = 0x7f0805d1;
  
  public static int pmsz_jznzbjh = 0x7f0805d2;
  
  public static int pmsz_kgckljf = 0x7f0805d3;
  
  public static int pmsz_kimnlrd = 0x7f0805d4;
  
  public static int pmsz_kmqftmf = 0x7f0805d5;
  
  public static int pmsz_kmxrjo = 0x7f0805d6;
  
  public static int pmsz_kmyctrc = 0x7f0805d7;
  
  public static int pmsz_kpgbvih = 0x7f0805d8;
  
  public static int pmsz_kphridg = 0x7f0805d9;
  
  public static int pmsz_kqpatkb = 0x7f0805da;
  
  public static int pmsz_kufsidf = 0x7f0805db;
  
  public static int pmsz_kzvcvpc = 0x7f0805dc;
  
  public static int pmsz_lazhhfb = 0x7f0805dd;
  
  public static int pmsz_lbwbpfg = 0x7f0805de;
  
  public static int pmsz_lisodtb = 0x7f0805df;
  
  public static int pmsz_lksnadc = 0x7f0805e0;
  
  public static int pmsz_lptbzlg = 0x7f0805e1;
  
  public static int pmsz_lqbamwe = 0x7f0805e2;
  
  public static int pmsz_lqcwzxc = 0x7f0805e3;
  
  public static int pmsz_lrnzaec = 0x7f0805e4;
  
  public static int pmsz_lrqdkx = 0x7f0805e5;
  
  public static int pmsz_mbyxwsc = 0x7f0805e6;
  
  public static int pmsz_mijgbm = 0x7f0805e7;
  
  public static int pmsz_mklqxq = 0x7f0805e8;
  
  public static int pmsz_mksyqac = 0x7f0805e9;
  
  public static int pmsz_mndfhp = 0x7f0805ea;
  
  /**
   * Midpoint check: this is the 100th field of the pmsz_ run and holds 0x7f0805eb, which is
   * 0x7f080588 plus 99 (0x63). That is what a gap-free run gives.
   */
  public static int pmsz_mrkzcoe = 0x7f0805eb;
  
  public static int pmsz_mstqzje = 0x7f0805ec;
  
  public static int pmsz_ncvvqnf = 0x7f0805ed;
  
  public static int pmsz_neextbe = 0x7f0805ee;
  
  public static int pmsz_njgjlgh = 0x7f0805ef;
  
  public static int pmsz_nmtkktd = 0x7f0805f0;
  
  public static int pmsz_nouogdb = 0x7f0805f1;
  
  public static int pmsz_ntkfqlc = 0x7f0805f2;
  
  public static int pmsz_nuihppg = 0x7f0805f3;
  
  public static int pmsz_nusjfae = 0x7f0805f4;
  
  public static int pmsz_nvvmerb = 0x7f0805f5;
  
  public static int pmsz_ocrfmhg = 0x7f0805f6;
  
  public static int pmsz_odedhtc = 0x7f0805f7;
  
  public static int pmsz_ohmnwre = 0x7f0805f8;
  
  public static int pmsz_oiuvhle = 0x7f0805f9;
  
  public static int pmsz_okwlevd = 0x7f0805fa;
  
  public static int pmsz_ompkbod = 0x7f0805fb;
  
  public static int pmsz_oqsqldd = 0x7f0805fc;
  
  public static int pmsz_ovyfgl = 0x7f0805fd;
  
  public static int pmsz_pdaujuf = 0x7f0805fe;
  
  public static int pmsz_pedwxwf = 0x7f0805ff;
  
  public static int pmsz_pfiebb = 0x7f080600;
  
  public static int pmsz_pgxksmh = 0x7f080601;
  
  public static int pmsz_pmntisb = 0x7f080602;
  
  public static int pmsz_pmxwccf = 0x7f080603;
  
  public static int pmsz_pnhlxud = 0x7f080604;
  
  public static int pmsz_prmnuic = 0x7f080605;
  
  public static int pmsz_qbkknig = 0x7f080606;
  
  public static int pmsz_qervoyd = 0x7f080607;
  
  public static int pmsz_qghztkc = 0x7f080608;
  
  public static int pmsz_qhzatkg = 0x7f080609;
  
  public static int pmsz_qpvmkgg = 0x7f08060a;
  
  public static int pmsz_qqphjqb = 0x7f08060b;
  
  public static int pmsz_qtdwaze = 0x7f08060c;
  
  public static int pmsz_qufpbjc = 0x7f08060d;
  
  public static int pmsz_qwbvfd = 0x7f08060e;
  
  public static int pmsz_qyelroc = 0x7f08060f;
  
  public static int pmsz_qzcsnme = 0x7f080610;
  
  public static int pmsz_qzvakfd = 0x7f080611;
  
  public static int pmsz_riuztyf = 0x7f080612;
  
  public static int pmsz_rjluzmg = 0x7f080613;
  
  public static int pmsz_rjmemn = 0x7f080614;
  
  public static int pmsz_rketdef = 0x7f080615;
  
  public static int pmsz_rknafrg = 0x7f080616;
  
  public static int pmsz_rsspdqe = 0x7f080617;
  
  public static int pmsz_rtjiqtg = 0x7f080618;
  
  public static int pmsz_rvuvcib = 0x7f080619;
  
  public static int pmsz_rxbeiaf = 0x7f08061a;
  
  public static int pmsz_rzwumsd = 0x7f08061b;
  
  public static int pmsz_scncnz = 0x7f08061c;
  
  public static int pmsz_sjevmxe = 0x7f08061d;
  
  public static int pmsz_svpqhfc = 0x7f08061e;
  
  public static int pmsz_szqllwg = 0x7f08061f;
  
  public static int pmsz_tcszled = 0x7f080620;
  
  public static int pmsz_tctolyc = 0x7f080621;
  
  public static int pmsz_tdmcabc = 0x7f080622;
  
  public static int pmsz_thrqxcg = 0x7f080623;
  
  public static int pmsz_tnzxpjd = 0x7f080624;
  
  public static int pmsz_touhuh = 0x7f080625;
  
  public static int pmsz_tsoyhub = 0x7f080626;
  
  public static int pmsz_tstlyse = 0x7f080627;
  
  public static int pmsz_ttgbmqd = 0x7f080628;
  
  public static int pmsz_tvcrtzg = 0x7f080629;
  
  public static int pmsz_tvmkqc = 0x7f08062a;
  
  public static int pmsz_tvwucmb = 0x7f08062b;
  
  public static int pmsz_tysiqj = 0x7f08062c;
  
  public static int pmsz_uaklnah = 0x7f08062d;
  
  public static int pmsz_uasjykd = 0x7f08062e;
  
  public static int pmsz_udljnw = 0x7f08062f;
  
  public static int pmsz_udolhqg = 0x7f080630;
  
  public static int pmsz_ujhsrzd = 0x7f080631;
  
  public static int pmsz_ukmxwkh = 0x7f080632;
  
  public static int pmsz_uslqwhe = 0x7f080633;
  
  public static int pmsz_vaforvg = 0x7f080634;
  
  public static int pmsz_vevfiwb = 0x7f080635;
  
  public static int pmsz_vjodri = 0x7f080636;
  
  public static int pmsz_vmwosoh = 0x7f080637;
  
  public static int pmsz_vnmeibb = 0x7f080638;
  
  public static int pmsz_vppsknd = 0x7f080639;
  
  public static int pmsz_vuubqce = 0x7f08063a;
  
  public static int pmsz_vvetejg = 0x7f08063b;
  
  public static int pmsz_wdeuacc = 0x7f08063c;
  
  public static int pmsz_wfsmlbh = 0x7f08063d;
  
  public static int pmsz_wnvdcob = 0x7f08063e;
  
  public static int pmsz_woiinmd = 0x7f08063f;
  
  public static int pmsz_wrnrmgb = 0x7f080640;
  
  public static int pmsz_wsdsla = 0x7f080641;
  
  public static int pmsz_xrtcclf = 0x7f080642;
  
  public static int pmsz_xynrbhb = 0x7f080643;
  
  public static int pmsz_xzodinb = 0x7f080644;
  
  public static int pmsz_ykyhwpe = 0x7f080645;
  
  public static int pmsz_ylsgfue = 0x7f080646;
  
  public static int pmsz_yurcsdh = 0x7f080647;
  
  public static int pmsz_yuuqlgf = 0x7f080648;
  
  public static int pmsz_yvtdtab = 0x7f080649;
  
  public static int pmsz_yxafwge = 0x7f08064a;
  
  public static int pmsz_zdirtrh = 0x7f08064b;
  
  public static int pmsz_zocbiyg = 0x7f08064c;
  
  public static int pmsz_zpmmswc = 0x7f08064d;
  
  public static int pmsz_zrceqzc = 0x7f08064e;
  
  /**
   * Last of the pmsz_ run, at 0x7f08064f. pop_mic on the next field continues the count at
   * 0x7f080650 without a gap.
   */
  public static int pmsz_zrmrsv = 0x7f08064f;
  
  public static int pop_mic = 0x7f080650;
  
  public static int public_blue_19_bg = 0x7f080651;
  
  public static int public_wihte_13_bg = 0x7f080652;
  
  /**
   * The stretch that is free of gaps since 0x7f080588 ends here at 0x7f080653. The next field
   * jumps to 0x7f080675, a gap of 0x22 (34), and rapper then jumps again to 0x7f08069f.
   */
  public static int punk = 0x7f080653;
  
  public static int qq_music = 0x7f080675;
  
  public static int rapper = 0x7f08069f;
  
  public static int rattle = 0x7f0806a0;
  
  public static int rock = 0x7f0806a5;
  
  public static int rock_guitar_test = 0x7f0806a6;
  
  /**
   * Distinct from rounded_developer_board_24. The names differ only in the round_ versus rounded_
   * prefix, but the values are 0x7f0806a7 here and 0x7f0806ca there, so the exact prefix decides
   * which entry is used.
   */
  public static int round_developer_board_24 = 0x7f0806a7;
  
  /**
   * Same prefix rule as the field above. round_favorite_24 is 0x7f0806a8, round_favorite_border_24
   * is 0x7f0806a9 and rounded_favorite_24 is a separate entry at 0x7f0806cf.
   */
  public static int round_favorite_24 = 0x7f0806a8;
  
  public static int round_favorite_border_24 = 0x7f0806a9;
  
  public static int round_home_24 = 0x7f0806aa;
  
  /**
   * round_library_music_24 (0x7f0806ab) and rounded_library_music_24 (0x7f0806de) are two separate
   * entries despite nearly identical names.
   */
  public static int round_library_music_24 = 0x7f0806ab;
  
  public static int round_newspaper_24 = 0x7f0806ac;
  
  public static int round_select_all_24 = 0x7f0806ad;
  
  /**
   * Starts a gap-free run of 104 rounded_ fields, from 0x7f0806ae here through 0x7f080715 at
   * rounded_wifi_24, since 0x715 minus 0x6ae is 103. The run is itself part of a longer adjacent
   * stretch that begins at rock (0x7f0806a5).
   */
  public static int rounded_alarm_24 = 0x7f0806ae;
  
  public static int rounded_album_24 = 0x7f0806af;
  
  public static int rounded_align_justify_space_even_24 = 0x7f0806b0;
  
  public static int rounded_all_inclusive_24 = 0x7f0806b1;
  
  public static int rounded_arrow_back_24 = 0x7f0806b2;
  
  public static int rounded_arrow_downward_24 = 0x7f0806b3;
  
  public static int rounded_arrow_forward_24 = 0x7f0806b4;
  
  public static int rounded_arrow_upward_24 = 0x7f0806b5;
  
  public static int rounded_artist_24 = 0x7f0806b6;
  
  public static int rounded_attach_file_24 = 0x7f0806b7;
  
  public static int rounded_audio_file_24 = 0x7f0806b8;
  
  public static int rounded_auto_delete_24 = 0x7f0806b9;
  
  public static int rounded_bluetooth_24 = 0x7f0806ba;
  
  public static int rounded_bottom_drawer_24 = 0x7f0806bb;
  
  public static int rounded_broken_image_24 = 0x7f0806bc;
  
  public static int rounded_calendar_view_week_24 = 0x7f0806bd;
  
  public static int rounded_cast_24 = 0x7f0806be;
  
  public static int rounded_celebration_24 = 0x7f0806bf;
  
  public static int rounded_check_circle_24 = 0x7f0806c0;
  
  public static int rounded_chevron_right_24 = 0x7f0806c1;
  
  public static int rounded_circle_notifications_24 = 0x7f0806c2;
  
  public static int rounded_clear_all_24 = 0x7f0806c3;
  
  public static int rounded_close_24 = 0x7f0806c4;
  
  public static int rounded_conversion_path_off_24 = 0x7f0806c5;
  
  public static int rounded_create_new_folder_24 = 0x7f0806c6;
  
  public static int rounded_dark_mode_24 = 0x7f0806c7;
  
  public static int rounded_dataset_24 = 0x7f0806c8;
  
  public static int rounded_delete_24 = 0x7f0806c9;
  
  public static int rounded_developer_board_24 = 0x7f0806ca;
  
  public static int rounded_drag_handle_24 = 0x7f0806cb;
  
  public static int rounded_drive_export_24 = 0x7f0806cc;
  
  public static int rounded_edit_24 = 0x7f0806cd;
  
  public static int rounded_explosion_24 = 0x7f0806ce;
  
  public static int rounded_favorite_24 = 0x7f0806cf;
  
  public static int rounded_filter_list_24 = 0x7f0806d0;
  
  public static int rounded_folder_24 = 0x7f0806d1;
  
  public static int rounded_folder_open_24 = 0x7f0806d2;
  
  public static int rounded_format_list_bulleted_24 = 0x7f0806d3;
  
  public static int rounded_headphones_24 = 0x7f0806d4;
  
  public static int rounded_home_24 = 0x7f0806d5;
  
  public static int rounded_hourglass_24 = 0x7f0806d6;
  
  public static int rounded_hourglass_empty_24 = 0x7f0806d7;
  
  public static int rounded_imagesmode_24 = 0x7f0806d8;
  
  public static int rounded_info_24 = 0x7f0806d9;
  
  public static int rounded_instant_mix_24 = 0x7f0806da;
  
  public static int rounded_key_vertical_24 = 0x7f0806db;
  
  public static int rounded_keyboard_arrow_down_24 = 0x7f0806dc;
  
  public static int rounded_keyboard_arrow_right_24 = 0x7f0806dd;
  
  public static int rounded_library_music_24 = 0x7f0806de;
  
  public static int rounded_light_mode_24 = 0x7f0806df;
  
  public static int rounded_lyrics_24 = 0x7f0806e0;
  
  public static int rounded_manage_search_24 = 0x7f0806e1;
  
  public static int rounded_menu_24 = 0x7f0806e2;
  
  public static int rounded_mimo_disconnect_24 = 0x7f0806e3;
  
  public static int rounded_mobile_speaker_24 = 0x7f0806e4;
  
  public static int rounded_monitoring_24 = 0x7f0806e5;
  
  public static int rounded_more_vert_24 = 0x7f0806e6;
  
  public static int rounded_music_cast_24 = 0x7f0806e7;
  
  public static int rounded_music_note_24 = 0x7f0806e8;
  
  public static int rounded_music_off_24 = 0x7f0806e9;
  
  public static int rounded_my_location_24 = 0x7f0806ea;
  
  public static int rounded_notifications_active_24 = 0x7f0806eb;
  
  public static int rounded_palette_24 = 0x7f0806ec;
  
  public static int rounded_pause_24 = 0x7f0806ed;
  
  public static int rounded_pause_filled_24 = 0x7f0806ee;
  
  public static int rounded_person_24 = 0x7f0806ef;
  
  public static int rounded_play_arrow_24 = 0x7f0806f0;
  
  public static int rounded_play_arrow_filled_24 = 0x7f0806f1;
  
  public static int rounded_play_circle_24 = 0x7f0806f2;
  
  public static int rounded_playlist_add_24 = 0x7f0806f3;
  
  public static int rounded_playlist_play_24 = 0x7f0806f4;
  
  public static int rounded_question_mark_24 = 0x7f0806f5;
  
  public static int rounded_queue_music_24 = 0x7f0806f6;
  
  public static int rounded_radio_button_checked_24 = 0x7f0806f7;
  
  public static int rounded_radio_button_unchecked_24 = 0x7f0806f8;
  
  /**
   * The four repeat fields take the consecutive ids 0x7f0806f9 to 0x7f0806fc in the order plain,
   * _on, _one, _one_on, which follows the alphabetical sorting of the suffixes. Code that switches
   * between repeat states should name each field rather than step through these values.
   */
  public static int rounded_repeat_24 = 0x7f0806f9;
  
  public static int rounded_repeat_on_24 = 0x7f0806fa;
  
  public static int rounded_repeat_one_24 = 0x7f0806fb;
  
  public static int rounded_repeat_one_on_24 = 0x7f0806fc;
  
  public static int rounded_rounded_corner_24 = 0x7f0806fd;
  
  public static int rounded_schedule_24 = 0x7f0806fe;
  
  public static int rounded_search_24 = 0x7f0806ff;
  
  public static int rounded_send_24 = 0x7f080700;
  
  public static int rounded_sentiment_dissatisfied_24 = 0x7f080701;
  
  public static int rounded_settings_24 = 0x7f080702;
  
  /**
   * rounded_shuffle_24 (0x7f080703) and rounded_shuffle_on_24 (0x7f080704) are adjacent.
   * album_shuffle_background, artist_shuffle_background and ic_shortcut_shuffle are unrelated
   * entries far lower in the table.
   */
  public static int rounded_shuffle_24 = 0x7f080703;
  
  public static int rounded_shuffle_on_24 = 0x7f080704;
  
  public static int rounded_skip_next_24 = 0x7f080705;
  
  public static int rounded_skip_next_filled_24 = 0x7f080706;
  
  public static int rounded_skip_previous_24 = 0x7f080707;
  
  public static int rounded_skip_previous_filled_24 = 0x7f080708;
  
  public static int rounded_speaker_24 = 0x7f080709;
  
  public static int rounded_surround_sound_24 = 0x7f08070a;
  
  public static int rounded_timer_24 = 0x7f08070b;
  
  public static int rounded_touch_app_24 = 0x7f08070c;
  
  public static int rounded_tv_24 = 0x7f08070d;
  
  public static int rounded_upload_file_24 = 0x7f08070e;
  
  public static int rounded_view_carousel_24 = 0x7f08070f;
  
  public static int rounded_view_column_24 = 0x7f080710;
  
  public static int rounded_view_week_24 = 0x7f080711;
  
  public static int rounded_volume_down_24 = 0x7f080712;
  
  public static int rounded_volume_up_24 = 0x7f080713;
  
  public static int rounded_watch_arrow_down_24 = 0x7f080714;
  
  public static int rounded_wifi_24 = 0x7f080715;
  
  public static int sax = 0x7f080716;
  
  public static int search_bar_background = 0x7f080717;
  
  public static int search_genre_toggle_background = 0x7f080718;
  
  public static int settings_value_pill_background = 0x7f080719;
  
  public static int shape_splash_button = 0x7f08071a;
  
  public static int shortcut_playlist_purple = 0x7f08071b;
  
  public static int splash_loading_progress_layer_list = 0x7f08071c;
  
  public static int star_angle = 0x7f08071d;
  
  public static int synth_piano = 0x7f08071e;
  
  public static int tab_24 = 0x7f08071f;
  
  public static int telegram = 0x7f080720;
  
  /**
   * Holds 0x7f080722, two above the previous field at 0x7f080720. That skip ends the adjacent
   * stretch that began at rock (0x7f0806a5).
   */
  public static int theveloper_icon = 0x7f080722;
  
  public static int welcome_art = 0x7f08072f;
  
  /**
   * Begins 12 widget_ fields with consecutive ids from 0x7f080731 to 0x7f08073c (0x73c minus 0x731
   * is 11). The run follows welcome_art at 0x7f08072f after a skip of one.
   */
  public static int widget_album_art_placeholder = 0x7f080731;
  
  public static int widget_button_primary_background = 0x7f080732;
  
  public static int widget_button_secondary_background = 0x7f080733;
  
  public static int widget_preview_album_art_background = 0x7f080734;
  
  public static int widget_preview_background = 0x7f080735;
  
  public static int widget_preview_bar_4x1_image = 0x7f080736;
  
  public static int widget_preview_circular_button = 0x7f080737;
  
  public static int widget_preview_control_4x2_image = 0x7f080738;
  
  public static int widget_preview_full = 0x7f080739;
  
  public static int widget_preview_grid_2x2_image = 0x7f08073a;
  
  public static int widget_preview_play_button_background = 0x7f08073b;
  
  public static int widget_surface_background = 0x7f08073c;
  
  /**
   * Jumps by 3 from widget_surface_background at 0x7f08073c to 0x7f08073f.
   */
  public static int zym_border_white_16 = 0x7f08073f;
  
  /**
   * Highest value in this class: 0x7f080740 is 2131232576 in decimal. That is still below the
   * lowest value in R$font, 0x7f090000 (2131296256), so ids from the two classes never overlap.
   */
  public static int zym_round_gradient_orange_8 = 0x7f080740;
  
  /**
   * Empty and private. Nothing outside the class can call it and the class itself never does, so
   * no instance ever exists.
   */
  private R$drawable() {}
}
