/*
 * Declares only a serialization id, so no JSON key has a property to bind to.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * An entry of SearchDataBean.busbase. Nothing reads SearchDataBean, so no member is needed yet.
 */
public class SearchDataBusbaseBean implements Serializable {

	private static final long serialVersionUID = -6207428510631954472L;

}
