/*
 * Shows the signed-in user's profile tab, with the avatar, nickname and business unit, and routes
 * taps to settings, a person tab or a logout confirmation. Profile data is read from the
 * DataInstance singleton on every resume rather than at creation, so values changed elsewhere
 * appear when the tab comes back.
 */
package cn.com.galvaza.oaact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvaza.db.IMTokenDB;
import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.protocol.LURLInterface;
import cn.com.galvaza.protocol.LoginRun;

import com.norlevel.protocolbase.HttpResultBeanBase;
import com.norlevel.tab.HttpMyActTabChildBase;
import com.norlevel.utils.ParamsCheckUtils;
import com.norlevel.view.ConfirmDialog;
import com.norlevel.view.ExitAccountDialog;

import io.rong.imkit.RongIM;

public class Tab4HomeAct extends HttpMyActTabChildBase implements View.OnClickListener{
	private final int ID_Avator = 17,ID_Exit = 18, ID_UPDATE = 19;
	
	private TextView nameTxt;
	private TextView businessUnitName;
	private ImageView photo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addTextNav("个人信息");
		this.hideBackNav();
		// The layout must be added before the findViewById calls below, or they would find no
		// views.
		addViewFillInRoot(R.layout.act_tab4);
		findViewById(R.id.photo_li).setOnClickListener(this);
		findViewById(R.id.Name).setOnClickListener(this);
		findViewById(R.id.setting).setOnClickListener(this);
		findViewById(R.id.loginout_btn).setOnClickListener(this);
		nameTxt = (TextView) findViewById(R.id.photo_title);
		businessUnitName = (TextView) findViewById(R.id.businessUnitName) ;
		photo = (ImageView) findViewById(R.id.photo_Icon) ;
	}


	@Override
	public void onHttpResult(int id, HttpResultBeanBase obj, Object requestObj) {

	}


	@Override
	protected void onResume() {
		super.onResume();
		// With no stored user body, nothing is updated and the views keep their layout defaults.
		LoginRun.LoginResultBean libean = DataInstance.getInstance().getUserBody();
		if(libean != null) {
			this.getAsyncAvatar(photo, LURLInterface.GET_AVATAR(libean.getUserid()), libean.getNickname()) ;
			// Name and business unit are only updated when the nickname passes the null check;
			// otherwise only the avatar request is made.
			if(!ParamsCheckUtils.isNull(libean.getNickname())){
				if(!ParamsCheckUtils.isNull(libean.getNickname())){
					nameTxt.setText(libean.getNickname());
				}
				businessUnitName.setText(libean.getBusinessUnitName());
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Name:
			this.startMyPhotosAction();
			break;
		case R.id.setting:
			this.startMySettingAction();
			break;
		case R.id.loginout_btn:
			showExitDialog();
			break;
		case R.id.photo_li:
			this.startPhotos();
			break;
		}
	}
	private void showExitDialog(){
		// The dialog is attached to getParent(), the activity hosting this tab child, rather than
		// to this activity.
		ExitAccountDialog pop = new ExitAccountDialog(this.getParent(),null);
		pop.setOnDialogOKListener(new ConfirmDialog.OnDialogOKListener() {
			@Override
			public void onOKItem(Object data) {
				RongIM.getInstance().logout();
				// The current name is saved again with null for the other two values.
				DataInstance.getInstance().saveUser(DataInstance.getInstance().getName(),  null, null);
				DataInstance.getInstance().setNull();
				IMTokenDB.getInstance().saveToDB("");
				// This screen is closed before SplashAct is started.
				exit();
				startLoginAction();
			}
		});
		pop.show();
	}
	private void startMyPhotosAction(){
		
    }
	private void startMySettingAction(){
		Intent intent = new Intent(this,MySettingAct.class);
		// CLEAR_TOP finishes any activities above an existing MySettingAct in the task before it
		// is shown.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	private void startLoginAction(){
		Intent intent = new Intent(this,SplashAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	private void startPhotos(){
		Intent intent = new Intent(this,PersonTabAct.class);
		// Unlike the other launches, this one does not add NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
