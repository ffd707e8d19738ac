/*
 * Pairs a payload of any type T with a public selection flag, which starts false.
 */
package com.quatelin.dating.bean;

/**
 * 带选中状态的数据 bean
 */
public class BaseSelectBean<T>{

    public boolean isSelect;

    public T data;

}
