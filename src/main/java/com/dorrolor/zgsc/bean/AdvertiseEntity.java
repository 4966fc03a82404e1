package com.dorrolor.zgsc.bean;

/**
 * An advert in a section listing; the same advert as {@link GuangGaoBean.GuangGao}.
 */
public class AdvertiseEntity extends GuangGaoBean.GuangGao {
}
