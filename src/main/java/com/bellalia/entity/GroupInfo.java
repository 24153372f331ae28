/*
 * Subclass of BaseInfo that adds nothing and carries only the inherited fields under its own type.
 */
package com.bellalia.entity;

public class GroupInfo extends BaseInfo {

}
