/*
 * Turns a JSON reply into rows of 26 string slots: jxJsonList reads each object of an array, and
 * jxJsonEntity reads one object. Both build every row through fill, which asks newRow for the
 * instance and then sets each slot from the key passed in that slot's position. The entity the
 * parser is called on serves only as a factory, so a subclass that overrides newRow, as
 * AddressRecord does, gets rows of its own type back. Parse failures are printed and swallowed
 * rather than passed to the caller.
 */
package com.landalix.display;

import com.melsarix.common.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One parsed row with 26 string slots A..Z. The parser takes the JSON key of each slot (null or
 * "" leaves the slot "") and reads the rows under the key DICTIONARY of the reply. Slots are never
 * null, so callers may call toString() on them.
 */
public class PublicNewEntity implements Serializable {
	/**
	 * Every slot starts as "", so a row from newRow holds no null before fill runs; fill then
	 * overwrites all 26 slots anyway.
	 */
	private String a = "";
	private String b = "";
	private String c = "";
	private String d = "";
	private String e = "";
	private String f = "";
	private String g = "";
	private String h = "";
	private String i = "";
	private String j = "";
	private String k = "";
	private String l = "";
	private String m = "";
	private String n = "";
	private String o = "";
	private String p = "";
	private String q = "";
	private String r = "";
	private String s = "";
	private String t = "";
	private String u = "";
	private String v = "";
	private String w = "";
	private String x = "";
	private String y = "";
	private String z = "";

	/**
	 * After fill this returns no null, since value gives "" for any gap; a caller's setA(null) can
	 * still store null.
	 */
	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}

	public String getB() {
		return b;
	}

	public void setB(String b) {
		this.b = b;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getE() {
		return e;
	}

	public void setE(String e) {
		this.e = e;
	}

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getG() {
		return g;
	}

	public void setG(String g) {
		this.g = g;
	}

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}

	public String getI() {
		return i;
	}

	public void setI(String i) {
		this.i = i;
	}

	public String getJ() {
		return j;
	}

	public void setJ(String j) {
		this.j = j;
	}

	public String getK() {
		return k;
	}

	public void setK(String k) {
		this.k = k;
	}

	public String getL() {
		return l;
	}

	public void setL(String l) {
		this.l = l;
	}

	public String getM() {
		return m;
	}

	public void setM(String m) {
		this.m = m;
	}

	public String getN() {
		return n;
	}

	public void setN(String n) {
		this.n = n;
	}

	public String getO() {
		return o;
	}

	public void setO(String o) {
		this.o = o;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}

	public String getQ() {
		return q;
	}

	public void setQ(String q) {
		this.q = q;
	}

	public String getR() {
		return r;
	}

	public void setR(String r) {
		this.r = r;
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getU() {
		return u;
	}

	public void setU(String u) {
		this.u = u;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}

	public String getW() {
		return w;
	}

	public void setW(String w) {
		this.w = w;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getZ() {
		return z;
	}

	public void setZ(String z) {
		this.z = z;
	}

	/**
	 * Rows of the array under DICTIONARY. Bad JSON or a missing array gives the rows read so far,
	 * possibly none.
	 */
	public List<PublicNewEntity> jxJsonList(String json, String DICTIONARY, String A, String B, String C, String D, String E, String F, String G, String H, String I, String J, String K, String L, String M, String N, String O, String P, String Q, String R, String S, String T, String U, String V, String W, String X, String Y, String Z) {
		// The list is returned on every path, so a failure partway through the array keeps the
		// rows already added.
		List<PublicNewEntity> list = new ArrayList<PublicNewEntity>();
		try {
			// Throws when json does not parse or when DICTIONARY is missing or not an array;
			// either way the catch leaves an empty list.
			JSONArray array = new JSONObject(json).getJSONArray(DICTIONARY);
			for (int i = 0; i < array.length(); i++) {
				// Example: for an array of three where the second element is not an object, row 0
				// is added, getJSONObject(1) throws, and one row comes back.
				list.add(fill(array.getJSONObject(i), A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z));
			}
		} catch (Exception e) {
			// The exception is only printed, so a caller cannot tell an empty array from a failed
			// parse.
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The object under DICTIONARY. Bad JSON or a missing object gives an entity whose slots are all "".
	 */
	public PublicNewEntity jxJsonEntity(String json, String DICTIONARY, String A, String B, String C, String D, String E, String F, String G, String H, String I, String J, String K, String L, String M, String N, String O, String P, String Q, String R, String S, String T, String U, String V, String W, String X, String Y, String Z) {
		// Stays null on any failure below, and fill then yields a row whose slots are all "".
		JSONObject object = null;
		try {
			object = new JSONObject(json).getJSONObject(DICTIONARY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// fill runs outside the try, so a row is built even when the lookup failed.
		return fill(object, A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z);
	}

	/** The new row for one JSON object (null when the reply has none); subclasses keep more of it. */
	protected PublicNewEntity newRow(JSONObject object) {
		// Base rows ignore the object, while AddressRecord keeps all of its fields; the cast in
		// AddressRecord.parseList relies on this method running on the instance the parser was
		// called on.
		return new PublicNewEntity();
	}

	private PublicNewEntity fill(JSONObject object, String A, String B, String C, String D, String E, String F, String G, String H, String I, String J, String K, String L, String M, String N, String O, String P, String Q, String R, String S, String T, String U, String V, String W, String X, String Y, String Z) {
		// newRow comes first so that a subclass picks the row's type; the setters below then fill
		// it, each key's position choosing its slot, so the key passed as A fills slot a.
		PublicNewEntity entity = newRow(object);
		entity.setA(value(object, A));
		entity.setB(value(object, B));
		entity.setC(value(object, C));
		entity.setD(value(object, D));
		entity.setE(value(object, E));
		entity.setF(value(object, F));
		entity.setG(value(object, G));
		entity.setH(value(object, H));
		entity.setI(value(object, I));
		entity.setJ(value(object, J));
		entity.setK(value(object, K));
		entity.setL(value(object, L));
		entity.setM(value(object, M));
		entity.setN(value(object, N));
		entity.setO(value(object, O));
		entity.setP(value(object, P));
		entity.setQ(value(object, Q));
		entity.setR(value(object, R));
		entity.setS(value(object, S));
		entity.setT(value(object, T));
		entity.setU(value(object, U));
		entity.setV(value(object, V));
		entity.setW(value(object, W));
		entity.setX(value(object, X));
		entity.setY(value(object, Y));
		entity.setZ(value(object, Z));
		return entity;
	}

	/** A key's value, "" when the key is unset or the value is missing or empty. */
	private static String value(JSONObject object, String key) {
		// With no object, as after a failed jxJsonEntity lookup, every slot reads "".
		if (object == null || StringUtil.isEmpty(key)) {
			return "";
		}
		// optString turns non-string values into text, so {"m_price": 12} gives "12"; an absent
		// key falls back to "".
		return object.optString(key, "");
	}
}
