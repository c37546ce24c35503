package com.landalix.display;

import java.util.HashMap;
import java.util.Map;

/**
 * The lin screens' displayed row: the columns A..O of PublicDisplayEntity (setValueA..O are the
 * same columns under the lin naming). A value set by name (setName, setPic ...) belongs to the JSON
 * key it names ("m_name", "m_pic" ...; setTag to the column whose key the screen left ""), and
 * place() puts it into the column the screen gave that key, because each screen orders its keys
 * differently (BookClassifyActivity puts m_pic in A, MyCollectActivity m_name).
 */
public class DisplayItem extends PublicDisplayEntity {
	private Map<String, String> named = new HashMap<String, String>();

	public void setValueA(String value) {
		setA(value);
	}

	public void setValueB(String value) {
		setB(value);
	}

	public void setValueC(String value) {
		setC(value);
	}

	public void setValueD(String value) {
		setD(value);
	}

	public void setValueE(String value) {
		setE(value);
	}

	public void setValueF(String value) {
		setF(value);
	}

	public void setValueG(String value) {
		setG(value);
	}

	public void setValueH(String value) {
		setH(value);
	}

	public void setValueI(String value) {
		setI(value);
	}

	public void setValueJ(String value) {
		setJ(value);
	}

	public void setValueK(String value) {
		setK(value);
	}

	public void setValueL(String value) {
		setL(value);
	}

	public void setValueM(String value) {
		setM(value);
	}

	public void setValueN(String value) {
		setN(value);
	}

	public void setValueO(String value) {
		setO(value);
	}

	public void setName(String value) {
		named.put("m_name", value);
	}

	public void setPic(String value) {
		named.put("m_pic", value);
	}

	public void setPicture(String value) {
		named.put("m_pic", value);
	}

	public void setAuthor(String value) {
		named.put("m_author", value);
	}

	public void setPress(String value) {
		named.put("m_press", value);
	}

	public void setId(String value) {
		named.put("m_id", value);
	}

	public void setIntege(String value) {
		named.put("m_intege", value);
	}

	public void setIntegral(String value) {
		named.put("m_intege", value);
	}

	public void setPrice(String value) {
		named.put("m_price", value);
	}

	public void setDetailsId(String value) {
		named.put("m_details_id", value);
	}

	public void setPhone(String value) {
		named.put("m_phone", value);
	}

	public void setAddress(String value) {
		named.put("m_address", value);
	}

	public void setShopName(String value) {
		named.put("m_shop_name", value);
	}

	public void setChangeCount(String value) {
		named.put("m_change_count", value);
	}

	public void setTag(String value) {
		named.put("", value);
	}

	/**
	 * Moves the values set by name into the columns whose JSON keys (the screen's A..O, in order)
	 * name them; columns with no such value keep theirs.
	 */
	public void place(String... keys) {
		for (int i = 0; i < keys.length && i < 15; i++) {
			if (keys[i] == null || !named.containsKey(keys[i])) {
				continue;
			}
			String value = named.get(keys[i]);
			switch (i) {
				case 0:
					setA(value);
					break;
				case 1:
					setB(value);
					break;
				case 2:
					setC(value);
					break;
				case 3:
					setD(value);
					break;
				case 4:
					setE(value);
					break;
				case 5:
					setF(value);
					break;
				case 6:
					setG(value);
					break;
				case 7:
					setH(value);
					break;
				case 8:
					setI(value);
					break;
				case 9:
					setJ(value);
					break;
				case 10:
					setK(value);
					break;
				case 11:
					setL(value);
					break;
				case 12:
					setM(value);
					break;
				case 13:
					setN(value);
					break;
				case 14:
					setO(value);
					break;
			}
		}
	}
}
