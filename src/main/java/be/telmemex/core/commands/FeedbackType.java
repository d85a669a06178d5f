/*
 * Lists the kinds of command outcome that the CommandFeedback factories tag results with.
 */
package be.telmemex.core.commands;

public enum FeedbackType{
  NO_PERMISSION,
  RAW_MESSAGE,
  JSON_MESSAGE,
  PLAYER_ONLY,
  NO_PLAYER_FOUND,
  NOT_ENOUGH_MONEY,
  WRONG_USAGE,
  COMPLETED;
}
