/*
 * Holds a permission node and the text shown for it, each wrapped in Optional so that a Permission
 * can exist without a node.
 */
package be.telmemex.core.commands;

import be.telmemex.core.utils.Optional;

public class Permission{

  private Optional<String> value;
  private Optional<String> display;

  public Permission(){
    this.value = Optional.<String>empty();
    this.display = Optional.<String>empty();
  }

  public Permission(String value){
    this.value = new Optional<>(value);
    // The single-argument form reuses the node as its display text.
    this.display = new Optional<>(value);
  }

  public Permission(String value, String display){
    this.value = new Optional<>(value);
    this.display = new Optional<>(display);
  }

  public Optional<String> getValue(){
    return value;
  }

  public Optional<String> getDisplay(){
    return display;
  }

  /**
   * Both setters return this so calls can be chained, as in new
   * Permission().setValue(node).setDisplay(label).
   */
  public Permission setValue(String value){
    this.value = new Optional<>(value);
    return this;
  }

  public Permission setDisplay(String display){
    this.display = new Optional<>(display);
    return this;
  }

}
