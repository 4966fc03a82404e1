/*
 * Adds to RootEntity an object field holding a list of Application entries.
 */
package com.dorrolor.zgsc.bean;

import java.util.List;

public class RecommendAppBean extends RootEntity {
   private List<Application> object;

public List<Application> getObject() {
	return object;
}

public void setObject(List<Application> object) {
	this.object = object;
};
   
}
