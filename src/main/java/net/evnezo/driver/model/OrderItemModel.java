/*
 * Empty class: no fields or methods, only the implicit no-argument constructor.
 */
package net.evnezo.driver.model;

public class OrderItemModel {
}
