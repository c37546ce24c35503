package com.taldanix.hjsfdemo.lin.model;

/**
 * One of my own book recommendations (MyRecommendActivity).
 */
public class RecommendBookModel extends RecommendBook {
}
