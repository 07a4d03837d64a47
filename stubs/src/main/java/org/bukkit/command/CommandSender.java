// Stand-in for Bukkit's CommandSender: on its own, the console.
package org.bukkit.command;

public class CommandSender{
}
