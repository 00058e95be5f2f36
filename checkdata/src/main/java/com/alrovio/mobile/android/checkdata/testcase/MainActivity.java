package com.alrovio.mobile.android.checkdata.testcase;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.alrovio.mobile.android.checkdata.R;
import com.alrovio.mobile.android.checkdata.lib.AppStatus;
import com.alrovio.mobile.android.checkdata.lib.DataUsage;
import com.alrovio.mobile.android.checkdata.lib.MyActivity;

/**
 * Test screen that shows data usage, the connection type and the operator check result.
 */
public class MainActivity extends MyActivity {
	
	TextView count,connection,json,istrue;
	Button clear;
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// The layout must be set before the findViewById lookups below, or they return null.
		setContentView( R.layout.activity_main );
		
		connection=(TextView)findViewById(R.id.text2);
		count=(TextView)findViewById( R.id.text1 );
		json=(TextView)findViewById(R.id.text3);
		istrue=(TextView)findViewById(R.id.text4);
		
		clear=(Button)findViewById(R.id.button);
		
		
		/*Set up data usage with the app id and app secret*/
		DataUsage.SetupDataUsage( this, getString( R.string.app_id ), getString( R.string.app_secret ) );
		
		/*
		 * Display data usage in the given views
		 * (TextView usage,TextView json,Button clear);
		 */
		DataUsage.showDataFromTextView(count , json, clear);
		
		
		/*Show the network connection state and whether the operator check passes*/
		AppStatus appStatus = new AppStatus( this );
		// Mobile data is tested first, so the else branch labels any other online connection
		// "Wifi", whatever its actual transport.
		if(appStatus.IsConnectMobileData()){			
			
			connection.setText("MobileData");			
			
		}else if(appStatus.isOnline()){
		
			connection.setText("Wifi");			
		
		}else{
		
			connection.setText("No Connection");			
		
		}		
		istrue.setText(String.valueOf(appStatus.IsTrueOperator()));	
		
	}
	
	
	@Override
	protected void onStart(){
		super.onStart();
	}
}
