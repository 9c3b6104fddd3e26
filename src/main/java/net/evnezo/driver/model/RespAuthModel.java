package net.evnezo.driver.model;

/**
 * Named only by an ApiService method that nothing calls, so it declares no fields or methods.
 */
public class RespAuthModel {
}
