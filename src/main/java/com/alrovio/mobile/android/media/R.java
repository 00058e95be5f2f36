package com.alrovio.mobile.android.media;

public final class R {
	private R() {}

	public static final class drawable {
        public static final int wrapper_play_bt_back = 0x7f070122;
        public static final int wrapper_play_bt_next = 0x7f070123;
        public static final int wrapper_play_bt_pause = 0x7f070124;
        public static final int wrapper_play_bt_play = 0x7f070125;

        private drawable() {}
    }
	
	public static final class id {

        public static final int LinearLayout1 = 0x7f080003;
    	public static final int imgCover = 0x7f0800b4;
    	public static final int charge = 0x7f08005e;
    	public static final int txtDesc = 0x7f08016b;
    	
    	public static final int logMessage = 0x7f0800cf;
    	
        public static final int pgbPlayControl = 0x7f0800e7;
        
        public static final int txtTitle = 0x7f080170;
        
        public static final int zoneContent = 0x7f080197;

        public static final int progress_small = 0x7f0800ed;
        
        public static final int txtDecs = 0x7f08016a;
        
        public static final int viewGenerateZone = 0x7f08018d;
        
        public static final int btnGo = 0x7f080052;
        
        public static final int btnGenMV = 0x7f080050;
        
        public static final int btnGenMusic = 0x7f080051;
        public static final int btnClose = 0x7f08004e;
        
        public static final int btnGenLive = 0x7f08004f;
        
        public static final int seekBar = 0x7f08010b;
        
        public static final int txt_project_id = 0x7f080179;
        public static final int txt_content_id = 0x7f080173;
        public static final int txt_content_type = 0x7f080174;
        public static final int txt_product_id = 0x7f080178;
        public static final int txt_scope = 0x7f08017b;
        public static final int txt_channelidtvs = 0x7f080172;
        public static final int txt_projectidtvs = 0x7f08017a;
        public static final int txt_typetvs = 0x7f08017d;
        public static final int txt_stimetvs = 0x7f08017c;
        public static final int txt_du = 0x7f080176;
        public static final int btnGotvs = 0x7f080053;
        public static final int txt_device = 0x7f080175;
        public static final int txt_lifestyle = 0x7f080177;
        
        public static final int btnStop = 0x7f080057;
        public static final int btnNext = 0x7f080054;
        public static final int btnPause = 0x7f080055;
        public static final int btnPlay = 0x7f080056;
        
        public static final int videoview_loading = 0x7f08018b;
        public static final int videoview_videoplayer = 0x7f08018c;  
        
        public static final int txtTime = 0x7f08016f;
        public static final int txtSDK = 0x7f08016d;
        public static final int txtState = 0x7f08016e;

        private id() {}
    }
	
	  public static final class layout {
	        public static final int form_input = 0x7f0a002b;
	        public static final int form_input_service = 0x7f0a002c;
	      
	        public static final int player_mini_noti =  0x7f0a0053;
		    
	        public static final int vdo_streaming_display = 0x7f0a0066;
		    
		    public static final int videoplayer_activity = 0x7f0a0067;

	        private layout() {}
	    }
	  
	  public static final class string {
	        public static final int app_name = 0x7f0c002d;
	        public static final int app_version = 0x7f0c002e;
	        
	        public static final int str_loading = 0x7f0c00e5;

	        private string() {}
	    }

}
