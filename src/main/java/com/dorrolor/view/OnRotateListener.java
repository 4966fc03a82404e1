package com.dorrolor.view;

/**
 * pivotX and pivotY receive the midpoint of the two tracked pointers.
 */
interface OnRotateListener {
	/**
	 * 当展示区域相比上一次发生旋转的时候，调用此方法
	 * 
	 * @param deltaAngle
	 *            相对于上一次旋转的角度
	 */
	void onRotate(float deltaAngle, float pivotX, float pivotY);

}
