package com.landalix.pulltorefresh;

/**
 * 下拉时，系统更加手指的移动，来实现移动整个ViewGroup，两个下拉指示器和任意子View的整体移动 自定义控件必须实现Pullable接口，
 * 用于判断当前是否具备下拉或上拉的前提(具备下拉或者上拉刷新的条件，也就是对于一个ScrollView就必须它的滑动到顶部和底部)
 */
public interface Pullable {

    /**
     * 判断是否可以下拉，如果不需要下拉功能可以直接return false
     *
     * @return true如果可以下拉否则返回false
     */
    boolean canPullDown();

    /**
     * 判断是否可以上拉，如果不需要上拉功能可以直接return false
     *
     * @return true如果可以上拉否则返回false
     */
    boolean canPullUp();
}
