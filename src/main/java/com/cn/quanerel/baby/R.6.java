package com.cn.quanerel.baby;

public final class R {

    public static final class layout {
        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_khfuqdb29 = 0x7f0c0788;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_ldilxk10 = 0x7f0c0789;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_ljltlcc54 = 0x7f0c078a;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_ljrgtc2 = 0x7f0c078b;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_mkqbae4 = 0x7f0c078c;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_mmkbmmb38 = 0x7f0c078d;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_mmvydq16 = 0x7f0c078e;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_mskxyb1 = 0x7f0c078f;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_nfgtzgc58 = 0x7f0c0790;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_opylhlb37 = 0x7f0c0791;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_pancoab26 = 0x7f0c0792;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_pczkki8 = 0x7f0c0793;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_pynqhec56 = 0x7f0c0794;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_qhomdfb31 = 0x7f0c0795;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_qluvinb39 = 0x7f0c0796;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_qoysgo14 = 0x7f0c0797;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_rrsgzfc57 = 0x7f0c0798;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_rxhnttb45 = 0x7f0c0799;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_rzwrsqb42 = 0x7f0c079a;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_tfvccn13 = 0x7f0c079b;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_thghlt19 = 0x7f0c079c;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_ulpgpd3 = 0x7f0c079d;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_vltzhm12 = 0x7f0c079e;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_xfaaia0 = 0x7f0c079f;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_xgoozgb32 = 0x7f0c07a0;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_xhmdtvb47 = 0x7f0c07a1;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_xjrjfdc55 = 0x7f0c07a2;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_xobourb43 = 0x7f0c07a3;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_xwsbnv21 = 0x7f0c07a4;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_ykhpgj9 = 0x7f0c07a5;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_yvaznsb44 = 0x7f0c07a6;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_zfxikl11 = 0x7f0c07a7;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_ziaedxb49 = 0x7f0c07a8;

        public static final int szbabylayout_com_cn_quanerel_baby_qmpzic2_activity_zijugyb50 = 0x7f0c07a9;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_aarokhb33 = 0x7f0c07aa;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_agysen13 = 0x7f0c07ab;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_ajnbzsb44 = 0x7f0c07ac;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_akyuuxb49 = 0x7f0c07ad;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_aoswttb45 = 0x7f0c07ae;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_bdeuijb35 = 0x7f0c07af;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_bhtmoz25 = 0x7f0c07b0;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_caqlqw22 = 0x7f0c07b1;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_ckmzmeb30 = 0x7f0c07b2;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_dhkdwf5 = 0x7f0c07b3;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_difcmdc55 = 0x7f0c07b4;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_dinler17 = 0x7f0c07b5;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_djporc2 = 0x7f0c07b6;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_dwwtxac52 = 0x7f0c07b7;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_etzchh7 = 0x7f0c07b8;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_faebuj9 = 0x7f0c07b9;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_gpictwb48 = 0x7f0c07ba;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_gvgjgi8 = 0x7f0c07bb;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_gwyxrub46 = 0x7f0c07bc;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_gxdxdm12 = 0x7f0c07bd;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_hkfrxdb29 = 0x7f0c07be;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_hofdob1 = 0x7f0c07bf;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_htewwv21 = 0x7f0c07c0;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_htwpyk10 = 0x7f0c07c1;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_ialdqx23 = 0x7f0c07c2;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_jubenu20 = 0x7f0c07c3;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_jyldbbb27 = 0x7f0c07c4;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_kjicoec56 = 0x7f0c07c5;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_kmfqoqb42 = 0x7f0c07c6;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_koabay24 = 0x7f0c07c7;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_ktvgeq16 = 0x7f0c07c8;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_kvetayb50 = 0x7f0c07c9;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_kxtgzt19 = 0x7f0c07ca;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_lrrqccb28 = 0x7f0c07cb;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_ltgtqd3 = 0x7f0c07cc;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_mkamypb41 = 0x7f0c07cd;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_nxzqjg6 = 0x7f0c07ce;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_ogazpob40 = 0x7f0c07cf;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_ojpltvb47 = 0x7f0c07d0;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_qqkekfc57 = 0x7f0c07d1;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_qwdbxmb38 = 0x7f0c07d2;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_rpjyahc59 = 0x7f0c07d3;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_tjeesa0 = 0x7f0c07d4;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_tkvdkkb36 = 0x7f0c07d5;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_tvgokp15 = 0x7f0c07d6;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_twtspl11 = 0x7f0c07d7;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_twvsqfb31 = 0x7f0c07d8;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_uknftcc54 = 0x7f0c07d9;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_uyabhrb43 = 0x7f0c07da;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_uypuhgb32 = 0x7f0c07db;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_uzbnzlb37 = 0x7f0c07dc;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_vekhigc58 = 0x7f0c07dd;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_vfblhib34 = 0x7f0c07de;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_vfleto14 = 0x7f0c07df;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_xapgxzb51 = 0x7f0c07e0;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_ygngdbc53 = 0x7f0c07e1;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_yhggwnb39 = 0x7f0c07e2;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_yrdojs18 = 0x7f0c07e3;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_yxxgue4 = 0x7f0c07e4;

        public static final int szbabylayout_com_cn_quanerel_baby_rfayjl11_activity_zlmxeab26 = 0x7f0c07e5;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_axrodbc53 = 0x7f0c07e6;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_berjnw22 = 0x7f0c07e7;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_bwykzx23 = 0x7f0c07e8;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_chrnji8 = 0x7f0c07e9;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_cjvyca0 = 0x7f0c07ea;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_dlqver17 = 0x7f0c07eb;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_dqieez25 = 0x7f0c07ec;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_drwlap15 = 0x7f0c07ed;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_dsxvqzb51 = 0x7f0c07ee;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_dxfzek10 = 0x7f0c07ef;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_egwehub46 = 0x7f0c07f0;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_femfkv21 = 0x7f0c07f1;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_fhscqpb41 = 0x7f0c07f2;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_gwtgyd3 = 0x7f0c07f3;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_iaxpgab26 = 0x7f0c07f4;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_icylmvb47 = 0x7f0c07f5;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_jfgipe4 = 0x7f0c07f6;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_kaqxjwb48 = 0x7f0c07f7;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_kcexkec56 = 0x7f0c07f8;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_kefxuq16 = 0x7f0c07f9;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_lbgfrob40 = 0x7f0c07fa;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_lqzqxac52 = 0x7f0c07fb;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_lvuuht19 = 0x7f0c07fc;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_mcxtagc58 = 0x7f0c07fd;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_mfejbcc54 = 0x7f0c07fe;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_mhhzwib34 = 0x7f0c07ff;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_mzoscxb49 = 0x7f0c0800;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_nbbxhb1 = 0x7f0c0801;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_nwlkcl11 = 0x7f0c0802;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_obcxygb32 = 0x7f0c0803;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_pdlkmcb28 = 0x7f0c0804;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_phgeqmb38 = 0x7f0c0805;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_pnbhnc2 = 0x7f0c0806;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_poywehc59 = 0x7f0c0807;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_pxpuafc57 = 0x7f0c0808;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_qebfieb30 = 0x7f0c0809;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_qrychsb44 = 0x7f0c080a;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_qzkwlf5 = 0x7f0c080b;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_rszelo14 = 0x7f0c080c;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_ryxukn13 = 0x7f0c080d;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_saapfqb42 = 0x7f0c080e;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_sldebh7 = 0x7f0c080f;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_swgwuj9 = 0x7f0c0810;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_swnwfm12 = 0x7f0c0811;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_sycowyb50 = 0x7f0c0812;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_szouujb35 = 0x7f0c0813;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_texans18 = 0x7f0c0814;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_ttpckbb27 = 0x7f0c0815;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_tvvlydc55 = 0x7f0c0816;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_unrufhb33 = 0x7f0c0817;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_uumpblb37 = 0x7f0c0818;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_vnaimu20 = 0x7f0c0819;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_vunvxfb31 = 0x7f0c081a;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_vwxoby24 = 0x7f0c081b;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_wtqymdb29 = 0x7f0c081c;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_xsmiatb45 = 0x7f0c081d;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_xtbvqnb39 = 0x7f0c081e;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_xzeikkb36 = 0x7f0c081f;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_zewwbrb43 = 0x7f0c0820;

        public static final int szbabylayout_com_cn_quanerel_baby_sbnksr17_activity_ztghyg6 = 0x7f0c0821;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_alwcpl11 = 0x7f0c0822;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_bcbudfc57 = 0x7f0c0823;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_bovfqc2 = 0x7f0c0824;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_cefouw22 = 0x7f0c0825;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_cenolmb38 = 0x7f0c0826;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_ctnvdwb48 = 0x7f0c0827;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_dlvjxgb32 = 0x7f0c0828;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_dusxrp15 = 0x7f0c0829;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_dzxjlb1 = 0x7f0c082a;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_fqcccx23 = 0x7f0c082b;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_fqlkrj9 = 0x7f0c082c;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_fskoirb43 = 0x7f0c082d;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_hayctdc55 = 0x7f0c082e;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_hpemyjb35 = 0x7f0c082f;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_huppxzb51 = 0x7f0c0830;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_ilapugc58 = 0x7f0c0831;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_jicwms18 = 0x7f0c0832;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_jolrkg6 = 0x7f0c0833;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_jrxwlo14 = 0x7f0c0834;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_jyocilb37 = 0x7f0c0835;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_kaushsb44 = 0x7f0c0836;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_kozrrhb33 = 0x7f0c0837;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_kyouav21 = 0x7f0c0838;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_lhiltub46 = 0x7f0c0839;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_lvmdchc59 = 0x7f0c083a;

        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_mbxzbqb42 = 0x7f0c083b;
    }

}
