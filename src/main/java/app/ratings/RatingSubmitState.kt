/*
 * Stages of a rating: dialog shown, submit under way, then success or error.
 */
package app.ratings

enum class RatingSubmitState { DIALOG, SUBMITTING, SUCCESS, ERROR }
