package com.cn.quanerel.baby;

public final class R {
    
    

    public static final class layout {
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_mocfrbb27=0x7f0c083c;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_msyfqcc54=0x7f0c083d;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_mvrevz25=0x7f0c083e;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_nkohoib34=0x7f0c083f;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_nxqxay24=0x7f0c0840;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_nzwxpt19=0x7f0c0841;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_opqnza0=0x7f0c0842;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_pfizrxb49=0x7f0c0843;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_pjmwztb45=0x7f0c0844;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_qgovvac52=0x7f0c0845;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_qppcdh7=0x7f0c0846;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_qvysbnb39=0x7f0c0847;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_qzvfvf5=0x7f0c0848;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_rfjxtpb41=0x7f0c0849;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_rkline4=0x7f0c084a;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_rlptbk10=0x7f0c084b;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_rwjvyeb30=0x7f0c084c;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_sltqju20=0x7f0c084d;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_smqhgm12=0x7f0c084e;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_snnjkr17=0x7f0c084f;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_tawqon13=0x7f0c0850;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_tcqdpkb36=0x7f0c0851;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_tdqftob40=0x7f0c0852;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_tigyrfb31=0x7f0c0853;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_uigohvb47=0x7f0c0854;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_uowtwi8=0x7f0c0855;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_veyyfcb28=0x7f0c0856;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_vtieiyb50=0x7f0c0857;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_vzllxdb29=0x7f0c0858;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_xfqohbc53=0x7f0c0859;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_yhtipd3=0x7f0c085a;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_youpjab26=0x7f0c085b;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_zhvyzec56=0x7f0c085c;
 
        public static final int szbabylayout_com_cn_quanerel_baby_stlxmcb28_activity_zsxzlq16=0x7f0c085d;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_auiwomb38=0x7f0c085e;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_avucbib34=0x7f0c085f;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_azcxax23=0x7f0c0860;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_bamljhc59=0x7f0c0861;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_bkujsdc55=0x7f0c0862;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_bowevq16=0x7f0c0863;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_byikld3=0x7f0c0864;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_cdshnjb35=0x7f0c0865;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_djnhqk10=0x7f0c0866;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_dndtyf5=0x7f0c0867;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_dptlxy24=0x7f0c0868;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_dyjvllb37=0x7f0c0869;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_eeqinkb36=0x7f0c086a;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_enqmxdb29=0x7f0c086b;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_exajxeb30=0x7f0c086c;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_eyvyeec56=0x7f0c086d;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_fnjimp15=0x7f0c086e;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_frtkwxb49=0x7f0c086f;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_gaxyiob40=0x7f0c0870;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_gmwmvcc54=0x7f0c0871;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_gpvmkub46=0x7f0c0872;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_gxjwee4=0x7f0c0873;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_iakmkz25=0x7f0c0874;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_iuhwki8=0x7f0c0875;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_ixuguj9=0x7f0c0876;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_iyqesv21=0x7f0c0877;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_jfgzbgc58=0x7f0c0878;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_jrldibc53=0x7f0c0879;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_jvtphb1=0x7f0c087a;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_kdbuqac52=0x7f0c087b;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_ksjhha0=0x7f0c087c;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_kycvsvb47=0x7f0c087d;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_mjzzjo14=0x7f0c087e;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_mktgpfb31=0x7f0c087f;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_mymfonb39=0x7f0c0880;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_naoijwb48=0x7f0c0881;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_nxtfqn13=0x7f0c0882;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_ormdjr17=0x7f0c0883;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_oyqvhfc57=0x7f0c0884;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_qifdnt19=0x7f0c0885;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_qmruurb43=0x7f0c0886;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_qnncfzb51=0x7f0c0887;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_qzexyg6=0x7f0c0888;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_rjsoxab26=0x7f0c0889;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_rlunhqb42=0x7f0c088a;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_sjjxahb33=0x7f0c088b;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_tosoysb44=0x7f0c088c;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_ugyzpgb32=0x7f0c088d;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_uhhtkl11=0x7f0c088e;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_vfcqmbb27=0x7f0c088f;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_vodqkcb28=0x7f0c0890;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_vomiopb41=0x7f0c0891;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_vshvys18=0x7f0c0892;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_waukvu20=0x7f0c0893;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_wrobuh7=0x7f0c0894;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_wthzlm12=0x7f0c0895;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_xiwuec2=0x7f0c0896;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_ziqrww22=0x7f0c0897;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_zlrrrtb45=0x7f0c0898;
 
        public static final int szbabylayout_com_cn_quanerel_baby_sytryp15_activity_zpndvyb50=0x7f0c0899;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_aqtijf5=0x7f0c089a;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_atrdgz25=0x7f0c089b;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_bcijhub46=0x7f0c089c;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_bifjmxb49=0x7f0c089d;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_bqrduh7=0x7f0c089e;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_bvplofb31=0x7f0c089f;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_cbkdux23=0x7f0c08a0;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_ekjyqec56=0x7f0c08a1;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_emsptb1=0x7f0c08a2;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_ewavosb44=0x7f0c08a3;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_fohdplb37=0x7f0c08a4;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_fsipoib34=0x7f0c08a5;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_fucqxgc58=0x7f0c08a6;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_ggblga0=0x7f0c08a7;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_gojfct19=0x7f0c08a8;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_gqwnpcc54=0x7f0c08a9;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_gshzvac52=0x7f0c08aa;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_hqkbjkb36=0x7f0c08ab;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_hsxesc2=0x7f0c08ac;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_hwqspo14=0x7f0c08ad;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_igvkezb51=0x7f0c08ae;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_ihrvbdb29=0x7f0c08af;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_iixnbgb32=0x7f0c08b0;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_jcxplbc53=0x7f0c08b1;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_jppzphb33=0x7f0c08b2;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_jqtoew22=0x7f0c08b3;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_lrsnqmb38=0x7f0c08b4;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_ltzjyq16=0x7f0c08b5;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_lwjvaj9=0x7f0c08b6;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_mfhlnab26=0x7f0c08b7;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_mkscjbb27=0x7f0c08b8;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_nfmzvtb45=0x7f0c08b9;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_nhcapk10=0x7f0c08ba;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_ojclyp15=0x7f0c08bb;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_otsevyb50=0x7f0c08bc;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_outqjdc55=0x7f0c08bd;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_pbcynpb41=0x7f0c08be;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_ppjzfob40=0x7f0c08bf;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_pseswi8=0x7f0c08c0;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_qgzans18=0x7f0c08c1;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_qwosprb43=0x7f0c08c2;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_rmbpbm12=0x7f0c08c3;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_rqyngg6=0x7f0c08c4;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_selvdy24=0x7f0c08c5;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_sfpyxe4=0x7f0c08c6;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_stukgjb35=0x7f0c08c7;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_tgjumfc57=0x7f0c08c8;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_uvotkeb30=0x7f0c08c9;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_uwubpvb47=0x7f0c08ca;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_uyncdqb42=0x7f0c08cb;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_wbycnu20=0x7f0c08cc;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_wlsfud3=0x7f0c08cd;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_wuysjl11=0x7f0c08ce;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_wyoxvv21=0x7f0c08cf;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_xdsbun13=0x7f0c08d0;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_xxhwynb39=0x7f0c08d1;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_yfdxrwb48=0x7f0c08d2;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_zdzvuhc59=0x7f0c08d3;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_zgkjfcb28=0x7f0c08d4;
 
        public static final int szbabylayout_com_cn_quanerel_baby_tpdfpi8_activity_zyziur17=0x7f0c08d5;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_abqyrgc58=0x7f0c08d6;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_acheyzb51=0x7f0c08d7;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_affnwqb42=0x7f0c08d8;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_agfctr17=0x7f0c08d9;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_axwqdm12=0x7f0c08da;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_azqsjec56=0x7f0c08db;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_befdxcb28=0x7f0c08dc;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_chnuxmb38=0x7f0c08dd;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_deasyvb47=0x7f0c08de;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_dhxkpib34=0x7f0c08df;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_ehacsab26=0x7f0c08e0;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_ehqaal11=0x7f0c08e1;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_ekedwb1=0x7f0c08e2;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_emyneub46=0x7f0c08e3;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_evfzyp15=0x7f0c08e4;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_falxgac52=0x7f0c08e5;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_fgrloq16=0x7f0c08e6;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_fnktnpb41=0x7f0c08e7;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_fpgnvx23=0x7f0c08e8;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_futqzk10=0x7f0c08e9;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_fwcwfob40=0x7f0c08ea;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_glkpjkb36=0x7f0c08eb;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_hsxtixb49=0x7f0c08ec;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_iwqtkg6=0x7f0c08ed;
 
        public static final int szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_jqqgrn13=0x7f0c08ee;
 
    }

}
