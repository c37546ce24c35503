/*
 * Holds a user's nickname, avatar address and account; jxJson parses a server reply and syncs the
 * result with the local store through SqlServiceCart. Fields are filled and the store touched only
 * when the reply's "code" is "1". Otherwise, or on a JSON error, the returned entity has all three
 * fields null, because all keys are read before any setter runs.
 */
package com.taldanix.hjsfdemo.entity;

import android.util.Log;

import com.melsarix.common.util.StringUtil;
import com.taldanix.hjsfdemo.publicclass.SqlServiceCart;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalEntity {

	
	//个人信息
	private String m_nickname;	//昵称
	private String m_pic;	//头像地址
	private String m_account;	//账号
	
	public PersonalEntity(){
		super();
	}

	public String getM_nickname() {
		return m_nickname;
	}

	public void setM_nickname(String m_nickname) {
		this.m_nickname = m_nickname;
	}

	public String getM_pic() {
		return m_pic;
	}

	public void setM_pic(String m_pic) {
		this.m_pic = m_pic;
	}

	public String getM_account() {
		return m_account;
	}

	public void setM_account(String m_account) {
		this.m_account = m_account;
	}
	
	// 获取个人信息最新数据
		public PersonalEntity jxJson(String str,SqlServiceCart sqlService) {
			PersonalEntity personalEntity = new PersonalEntity();
			try {
				JSONObject obj = new JSONObject(str);
				String code = obj.getString("code");
				// Any other code skips both parsing and the database calls, and the method returns
				// the empty entity.
				if("1".equals(code)){
					JSONObject dataObj = obj.getJSONObject("obj");
					String m_nickname = judgmentData(dataObj.getString("m_nickname"));
					String m_pic = judgmentData(dataObj.getString("m_pic"));
					String m_account = judgmentData(dataObj.getString("m_account"));
					personalEntity.setM_nickname(m_nickname);
					personalEntity.setM_pic(m_pic);
					Log.i("----m_pic>>", m_pic);
					personalEntity.setM_account(m_account);
					// 与数据库中已存的个人信息比较：相同则更新，不同则存储
					PersonalEntity personalEntity_db =  sqlService.checkPersonal(m_account);
					// Update runs only when nickname, avatar and account all match the stored
					// record; a change in any one, for instance a new avatar address, takes the
					// save path instead.
					if(m_nickname.equals(personalEntity_db.getM_nickname()) && m_pic.equals(personalEntity_db.getM_pic()) && m_account.equals(personalEntity_db.getM_account())){
						sqlService.updatepbPersonal(m_account, m_nickname, m_pic);
					}else{
						// 存储个人信息到数据库
						sqlService.savePersonal(personalEntity);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return personalEntity;
		}
		
		// 判空
		private String judgmentData(String data) {
			// Values StringUtil.isNotEmpty rejects become the empty string; others are kept.
			if (!StringUtil.isNotEmpty(data)) {
				data = "";
			}
			return data;
		}
	
}
