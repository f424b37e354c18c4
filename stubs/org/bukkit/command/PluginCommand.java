// Stand-in for the Bukkit 1.8.8 API (the host is not served): only what Aura calls, with the real signatures.
package org.bukkit.command;

public final class PluginCommand extends Command {
    private CommandExecutor executor;
    private final String usage;

    public PluginCommand(String name, String usage) {
        super(name);
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (executor == null) {
            return false;
        }
        if (!executor.onCommand(sender, this, commandLabel, args) && usage != null) {
            sender.sendMessage(usage.replace("<command>", commandLabel));
        }
        return true;
    }
}
