/*
 * Serializable class with no fields besides its serialization version constant.
 */
package com.bellalia.bean;

import java.io.Serializable;

public class Classification_childrenBean implements Serializable{

	
	private static final long serialVersionUID = -5300822063198264767L;

}
