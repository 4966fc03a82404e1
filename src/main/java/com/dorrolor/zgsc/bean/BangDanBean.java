package com.dorrolor.zgsc.bean;

import java.io.Serializable;

/**
 * An entry of a ranking list.
 */
public class BangDanBean implements Serializable {
}
