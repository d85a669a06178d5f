package be.telmemex.core.commands.commands;

import be.telmemex.core.JSONChat.JSONText;
import be.telmemex.core.commands.Permission;
import be.telmemex.core.commands.arguments.IArgument;
import be.telmemex.core.commands.arguments.StringKeysArgument;
import be.telmemex.core.permissions.IPermission;
import be.telmemex.core.utils.Optional;

import org.bukkit.command.CommandSender;

/**
 * Base implementation for commands
 *
 * @see ICommand
 */
public abstract class BasicCommand implements ICommand {

    protected StringKeysArgument command;

    protected IArgument[] args;

    /**
     * Permission of this command
     */
    protected Permission permission;

    /**
     * Description of this command
     */
    protected Optional<JSONText> description;

    /**
     * Responsible for checking permission
     */
    protected IPermission permissionHandler;

    /**
     * Stays empty until a ParentCommand adopts this command through setChild.
     */
    protected Optional<ICommand> parent = Optional.empty();

    /**
     * Creates a Command object with the given arguments
     *
     * @param permissionHandler The IPermisson instance that is used to check if the sender is allowed to run this command
     * @param command           String key of the command
     * @param args              Arguments of this command
     */
    public BasicCommand(IPermission permissionHandler, String command, IArgument... args) {
        this.permissionHandler = permissionHandler;
        // A single key gives no alias hover, since only the varargs constructor sets one.
        this.command = new StringKeysArgument(command);
        this.args = args;
        this.permission = new Permission();
        this.description = Optional.empty();
    }

    /**
     * Create a command with the given parameters
     *
     * @param permissionHandler The IPermisson instance that is used to check if the sender is allowed to run this command
     * @param permission        The Permission for this command
     * @param description       Description of the command
     * @param command           Keys of the command
     * @param args              Arguments of this command
     */
    public BasicCommand(IPermission permissionHandler, Permission permission, JSONText description, StringKeysArgument command, IArgument... args) {
        this.permissionHandler = permissionHandler;
        this.command = command;
        this.args = args;
        this.permission = permission;
        this.description = new Optional<>(description);
    }


    /**
     * Creates a Command object with the given arguments
     *
     * @param permissionHandler The IPermisson instance that is used to check if the sender is allowed to run this command
     * @param command           Keys of the command
     * @param args              Arguments of this command
     */
    public BasicCommand(IPermission permissionHandler, StringKeysArgument command, IArgument... args) {
        this.permissionHandler = permissionHandler;
        this.command = command;
        this.args = args;
        this.permission = new Permission();
        this.description = Optional.empty();
    }

    /**
     * Create a command with the given parameters
     *
     * @param permissionHandler The IPermisson instance that is used to check if the sender is allowed to run this command
     * @param permission        The Permission for this command
     * @param description       Description of the command
     * @param command           String key of the command
     * @param args              Arguments of this command
     */
    public BasicCommand(IPermission permissionHandler, Permission permission, JSONText description, String command, IArgument... args) {
        this.permissionHandler = permissionHandler;
        this.command = new StringKeysArgument(command);
        this.args = args;
        this.permission = permission;
        this.description = new Optional<>(description);
    }

    @Override
    public StringKeysArgument getCommand() {
        return command;
    }

    /**
     * Sets the base command
     *
     * @param command Keys of the command
     */
    protected void setCommand(StringKeysArgument command) {
        this.command = command;
    }

    @Override
    public IArgument[] getArgs(CommandSender sender) {
        // The same array for every sender; subclasses may vary it per sender.
        return args;
    }

    /**
     * Sets the arguments of this command
     *
     * @param args Array of IArgument instances
     */
    protected void setArgs(IArgument... args) {
        this.args = args;
    }

    @Override
    public Permission getPermission() {
        return permission;
    }

    /**
     * Sets the permission of this command
     *
     * @param permission Permission
     */
    protected void setPermission(Permission permission) {
        this.permission = permission;
    }

    @Override
    public Optional<JSONText> getDescription(CommandSender sender) {
        return description;
    }

    /**
     * Sets the description of this command
     *
     * @param description Description of this command
     */
    protected void setDescription(JSONText description) {
        this.description = new Optional<>(description);
    }

    protected void setDescription(String description) {
        this.description = new Optional<>(new JSONText(description));
    }

    @Override
    public void setParent(ICommand parent) {
        this.parent = new Optional<>(parent);
    }

    @Override
    public Optional<ICommand> getParent() {
        return parent;
    }

    @Override
    public boolean hasPermission(CommandSender sender) {
        // Goes through getPermission so subclasses that override it are checked too.
        Permission permission = getPermission();
        if (permission.getValue().isPresent()) {
            // Without a handler, falls back to Bukkit's own permission check on the sender.
            if (permissionHandler != null) {
                return permissionHandler.has(sender, permission.getValue().get());
            } else {
                return sender.hasPermission(permission.getValue().get());
            }
        } else {
            // A Permission with no value means anyone may run the command.
            return true;
        }
    }

    @Override
    public boolean isHidden(CommandSender sender) {
        return false;
    }

    @Override
    public boolean isPlayerOnly() {
        return false;
    }

}
