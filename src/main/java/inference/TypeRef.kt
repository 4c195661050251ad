/*
 * Makes every TypeRef a Type, so it can be used wherever a Type is accepted.
 */
package inference

public interface TypeRef : Type
