package com.taldanix.hjsfdemo.activity;

import android.support.v4.app.Fragment;

/**
 * The third slot of MainActivity's container: the scan tab opens the scanner instead, so this
 * fragment is added and kept hidden.
 */
public class Fragment3 extends Fragment {
}
