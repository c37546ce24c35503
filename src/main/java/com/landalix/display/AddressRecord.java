package com.landalix.display;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The lin screens' parsed row (com.lin.MainBaseActivity and the lin list screens): the 26 slots
 * A..Z of PublicNewEntity, filled from the JSON keys the screen names, plus every field of the row
 * by its JSON key for the named getters (getName reads "m_name" whichever slot the screen put it
 * in). getValueA..getValueO are the slots under the lin naming.
 */
public class AddressRecord extends PublicNewEntity {
	private HashMap<String, String> fields = new HashMap<String, String>();

	/**
	 * Rows of the array under key of the reply, slot X taken from the row's field named by X
	 * (null or "" leaves the slot ""). Bad JSON or a missing array gives the rows read so far.
	 */
	public List<AddressRecord> parseList(String json, String key, String A, String B, String C, String D, String E, String F, String G, String H, String I, String J, String K, String L, String M, String N, String O, String P, String Q, String R, String S, String T, String U, String V, String W, String X, String Y, String Z) {
		List<AddressRecord> list = new ArrayList<AddressRecord>();
		for (PublicNewEntity row : jxJsonList(json, key, A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z)) {
			list.add((AddressRecord) row);
		}
		return list;
	}

	/** The object under key of the reply; bad JSON gives a record whose slots are all "". */
	public AddressRecord parseEntity(String json, String key, String A, String B, String C, String D, String E, String F, String G, String H, String I, String J, String K, String L, String M, String N, String O, String P, String Q, String R, String S, String T, String U, String V, String W, String X, String Y, String Z) {
		return (AddressRecord) jxJsonEntity(json, key, A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z);
	}

	/** A record that also keeps every field of the row by its JSON key. */
	@Override
	protected PublicNewEntity newRow(JSONObject object) {
		AddressRecord record = new AddressRecord();
		if (object != null) {
			Iterator<String> names = object.keys();
			while (names.hasNext()) {
				String name = names.next();
				record.fields.put(name, object.optString(name, ""));
			}
		}
		return record;
	}

	/** A field of the row by its JSON key, "" when the row has none. */
	private String field(String key) {
		String value = fields.get(key);
		return value == null ? "" : value;
	}

	public String getValueA() {
		return getA();
	}

	public String getValueB() {
		return getB();
	}

	public String getValueC() {
		return getC();
	}

	public String getValueD() {
		return getD();
	}

	public String getValueE() {
		return getE();
	}

	public String getValueF() {
		return getF();
	}

	public String getValueG() {
		return getG();
	}

	public String getValueH() {
		return getH();
	}

	public String getValueI() {
		return getI();
	}

	public String getValueJ() {
		return getJ();
	}

	public String getValueK() {
		return getK();
	}

	public String getValueL() {
		return getL();
	}

	public String getValueM() {
		return getM();
	}

	public String getValueN() {
		return getN();
	}

	public String getValueO() {
		return getO();
	}

	public String getName() {
		return field("m_name");
	}

	public String getPic() {
		return field("m_pic");
	}

	public String getPicture() {
		return field("m_pic");
	}

	public String getAuthor() {
		return field("m_author");
	}

	public String getPress() {
		return field("m_press");
	}

	public String getId() {
		return field("m_id");
	}

	public String getIntege() {
		return field("m_intege");
	}

	public String getIntegral() {
		return field("m_intege");
	}

	public String getPrice() {
		return field("m_price");
	}

	public String getDetailsId() {
		return field("m_details_id");
	}

	public String getPhone() {
		return field("m_phone");
	}

	public String getAddress() {
		return field("m_address");
	}

	public String getShopName() {
		return field("m_shop_name");
	}

	public String getChangeCount() {
		return field("m_change_count");
	}

	public String getTag() {
		return field("m_tag");
	}
}
