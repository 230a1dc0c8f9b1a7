/*
 * Kind of product specification; DEFAULT is its only value.
 */
package ia;

public enum ProductSpecType {
    DEFAULT
}
