/*
 * Composite-list delete action; apart from serialVersionUID, all of its behaviour is inherited
 * from DeleteEditProductFromList.
 */
package com.welbetra.delete;

public class DeleteEditProductFromCompositeList extends DeleteEditProductFromList {

	private static final long serialVersionUID = 1L;

}
