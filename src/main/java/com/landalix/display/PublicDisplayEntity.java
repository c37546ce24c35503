/*
 * Plain Serializable holder of twenty-four string columns, a to x, each with a getter and a setter
 * and nothing else. Fields have no initializer, so an unset column reads null, unlike
 * PublicNewEntity, whose slots start as "". Because every field is a String, a whole row can be
 * put into an Intent or Bundle as a Serializable extra.
 */
package com.landalix.display;

import java.io.Serializable;

/**
 * One displayed row of PublicDisplayAdapter: column values A..O (A..X kept for the screens
 * that carry more per row).
 */
public class PublicDisplayEntity implements Serializable {
	/**
	 * Columns a to o match the fifteen view ids, A to O, that the shown adapter constructors take.
	 */
	private String a;
	private String b;
	private String c;
	private String d;
	private String e;
	private String f;
	private String g;
	private String h;
	private String i;
	private String j;
	private String k;
	private String l;
	private String m;
	private String n;
	private String o;
	/**
	 * Columns p to x have no view id in those constructors; only code that calls getP to getX
	 * reads them.
	 */
	private String p;
	private String q;
	private String r;
	private String s;
	private String t;
	private String u;
	private String v;
	private String w;
	private String x;

	/**
	 * Returns null for a row whose setA never ran.
	 */
	public String getA() {
		return a;
	}

	/**
	 * Stores the value as given, null included; DisplayItem.place and setValueA write through
	 * here.
	 */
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

	/**
	 * This is the last column; there is no y or z here, though PublicNewEntity has them.
	 */
	public void setX(String x) {
		this.x = x;
	}
}
