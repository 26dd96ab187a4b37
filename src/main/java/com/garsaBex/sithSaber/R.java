package com.garsaBex.sithSaber;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int testing=0x7f010000;
        public static final int backgroundColor=0x7f010001;
        public static final int primaryTextColor=0x7f010002;
        public static final int secondaryTextColor=0x7f010003;
        public static final int keywords=0x7f010004;
        public static final int refreshInterval=0x7f010005;
    }
    public static final class drawable {
        public static final int bgcoruscant=0x7f020000;
        public static final int bgdagobah=0x7f020001;
        public static final int bgdeathstar=0x7f020002;
        public static final int bgexecutor=0x7f020003;
        public static final int bgfade=0x7f020004;
        public static final int bggeonosis=0x7f020005;
        public static final int bgkashyyyk=0x7f020006;
        public static final int bgmustafar=0x7f020007;
        public static final int bgnaboo=0x7f020008;
        public static final int bgtatooine=0x7f020009;
        public static final int bgyavin=0x7f02000a;
        public static final int blade1red=0x7f02000b;
        public static final int blade3red=0x7f02000c;
        public static final int duelselector=0x7f02000d;
        public static final int hiltanakin=0x7f02000e;
        public static final int hiltdooku=0x7f02000f;
        public static final int hiltexarkun=0x7f020010;
        public static final int hiltmaul=0x7f020011;
        public static final int hiltsidious=0x7f020012;
        public static final int hiltvader=0x7f020013;
        public static final int hiltventress=0x7f020014;
        public static final int iconclash=0x7f020015;
        public static final int iconduel=0x7f020016;
        public static final int icondueloff=0x7f020017;
        public static final int iconduelon=0x7f020018;
        public static final int iconvader=0x7f020019;
        public static final int iconvaderoff=0x7f02001a;
        public static final int iconvaderon=0x7f02001b;
        public static final int iconzap=0x7f02001c;
        public static final int sithsabericon=0x7f02001d;
        public static final int vader=0x7f02001e;
        public static final int vaderselector=0x7f02001f;
    }
    public static final class id {
        public static final int banner_adview=0x7f070001;
        public static final int bgnd=0x7f070000;
        public static final int bgnd2=0x7f070006;
        public static final int blade1=0x7f070004;
        public static final int blade2=0x7f070005;
        public static final int blade3=0x7f070007;
        public static final int clash=0x7f070002;
        public static final int vader=0x7f070003;
        public static final int duel=0x7f070009;
        public static final int zap=0x7f070008;
        public static final int anakin=0x7f07000c;
        public static final int dhilt=0x7f07000b;
        public static final int shilt=0x7f07000a;
        public static final int ventress=0x7f07000d;
        public static final int dooku=0x7f07000e;
        public static final int maul=0x7f07000f;
        public static final int sidious=0x7f070010;
        public static final int kun=0x7f070011;
        public static final int coruscant=0x7f070012;
        public static final int dagobah=0x7f070013;
        public static final int deathstar=0x7f070014;
        public static final int executor=0x7f070015;
        public static final int geonosis=0x7f070016;
        public static final int kashyyyk=0x7f070017;
        public static final int mustafar=0x7f070018;
        public static final int naboo=0x7f070019;
        public static final int tatooine=0x7f07001a;
        public static final int yavin=0x7f07001b;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class menu {
        public static final int menu=0x7f060000;
    }
    public static final class raw {
        public static final int cut0=0x7f040000;
        public static final int cut01=0x7f040001;
        public static final int cut02=0x7f040002;
        public static final int cut03=0x7f040003;
        public static final int cut04=0x7f040004;
        public static final int cut05=0x7f040005;
        public static final int cut06=0x7f040006;
        public static final int cut07=0x7f040007;
        public static final int cut08=0x7f040008;
        public static final int cut09=0x7f040009;
        public static final int dswing0=0x7f04000a;
        public static final int dswing01=0x7f04000b;
        public static final int dswing02=0x7f04000c;
        public static final int dswing03=0x7f04000d;
        public static final int dswing04=0x7f04000e;
        public static final int loop_clash=0x7f04000f;
        public static final int loop_hum=0x7f040010;
        public static final int loop_lightning=0x7f040011;
        public static final int loop_scream=0x7f040012;
        public static final int saberoff=0x7f040013;
        public static final int saberonrotj=0x7f040014;
        public static final int swing0=0x7f040015;
        public static final int swing01=0x7f040016;
        public static final int swing02=0x7f040017;
        public static final int swing03=0x7f040018;
        public static final int swing04=0x7f040019;
        public static final int swing05=0x7f04001a;
        public static final int vader_breath_normal=0x7f04001b;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
    public static final class styleable {
        /** Attributes that can be used with a com_admob_android_ads_AdView.
           @see #com_admob_android_ads_AdView_backgroundColor
           @see #com_admob_android_ads_AdView_keywords
           @see #com_admob_android_ads_AdView_primaryTextColor
           @see #com_admob_android_ads_AdView_refreshInterval
           @see #com_admob_android_ads_AdView_secondaryTextColor
           @see #com_admob_android_ads_AdView_testing
         */
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005
        };
        /**
          <p>This symbol is the offset where the {@link com.garsaBex.sithSaber.R.attr#backgroundColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_backgroundColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.garsaBex.sithSaber.R.attr#keywords}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_keywords = 4;
        /**
          <p>This symbol is the offset where the {@link com.garsaBex.sithSaber.R.attr#primaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_primaryTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.garsaBex.sithSaber.R.attr#refreshInterval}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_refreshInterval = 5;
        /**
          <p>This symbol is the offset where the {@link com.garsaBex.sithSaber.R.attr#secondaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.garsaBex.sithSaber.R.attr#testing}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_testing = 0;
    };
}
