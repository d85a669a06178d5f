/*
 * Carries the outcome of running a command: a feedback kind plus, depending on the kind, a cost, a
 * plain string or a JSON chat text. Instances are immutable and can only be built through the
 * static factories. Each factory fixes the kind and leaves the fields it does not use null or
 * zero.
 */
package be.telmemex.core.commands;

import be.telmemex.core.JSONChat.JSONMessage;
import be.telmemex.core.JSONChat.JSONText;

public class CommandFeedback{

  public final FeedbackType type;
  /**
   * Set only by NOT_ENOUGH_MONEY, where it holds the missing amount; every other factory passes 0.
   */
  public final double cost;
  /**
   * Holds the text for RAW_MESSAGE and the string WRONG_USAGE overload, or the player name for
   * NO_PLAYER_FOUND(String); null otherwise.
   */
  public final String stringMessage;
  /**
   * Non-null only for the JSON MESSAGE factory and the two JSON WRONG_USAGE overloads.
   */
  public final JSONText jsonMessage;

  private CommandFeedback(FeedbackType type, double cost, String stringMessage, JSONText jsonMessage){
    this.type = type;
    this.cost = cost;
    this.stringMessage = stringMessage;
    this.jsonMessage = jsonMessage;
  }

  public static CommandFeedback NO_PERMISSION(){
    return new CommandFeedback(FeedbackType.NO_PERMISSION, 0, null, null);
  }

  public static CommandFeedback MESSAGE(String message){
    return new CommandFeedback(FeedbackType.RAW_MESSAGE, 0, message, null);
  }

  public static CommandFeedback MESSAGE(JSONText message){
    return new CommandFeedback(FeedbackType.JSON_MESSAGE, 0, null, message);
  }

  public static CommandFeedback PLAYER_ONLY(){
    return new CommandFeedback(FeedbackType.PLAYER_ONLY, 0, null, null);
  }

  public static CommandFeedback NO_PLAYER_FOUND(){
    return new CommandFeedback(FeedbackType.NO_PLAYER_FOUND, 0, null, null);
  }

  public static CommandFeedback NO_PLAYER_FOUND(String playerName){
    return new CommandFeedback(FeedbackType.NO_PLAYER_FOUND, 0, playerName, null);
  }

  public static CommandFeedback NOT_ENOUGH_MONEY(double moneyMissing){
    return new CommandFeedback(FeedbackType.NOT_ENOUGH_MONEY, moneyMissing, null, null);
  }

  public static CommandFeedback COMPLETED(){
    return new CommandFeedback(FeedbackType.COMPLETED, 0, null, null);
  }

  public static CommandFeedback WRONG_USAGE(){
    return new CommandFeedback(FeedbackType.WRONG_USAGE, 0, null, null);
  }

  public static CommandFeedback WRONG_USAGE(String stringMessage){
    return new CommandFeedback(FeedbackType.WRONG_USAGE, 0, stringMessage, null);
  }

  /**
   * Wraps the single message in a JSONText so readers find every JSON usage text in jsonMessage,
   * the same as with the JSONText overload.
   */
  public static CommandFeedback WRONG_USAGE(JSONMessage jsonMessage){
    return new CommandFeedback(FeedbackType.WRONG_USAGE, 0, null, new JSONText(jsonMessage));
  }
  public static CommandFeedback WRONG_USAGE(JSONText jsonMessage){
    return new CommandFeedback(FeedbackType.WRONG_USAGE, 0, null, jsonMessage);
  }


}
