package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.event.CommandListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CommandManager {

    /**
     * Each per-owner manager is held in a weak map keyed on its owner, so it can be collected once
     * that key object is no longer used elsewhere.
     */
    private static Map _cmdManagers = new WeakHashMap();

    private int maxHistoryLength = 100;
    private LinkedList _history = new LinkedList();
    private LinkedList _redoList = new LinkedList();
    private List _commandListenerList = new ArrayList();
    
    /**
     * The shared command manager instance
     */
    private static CommandManager _cmdManager = null;

    private CommandManager() {

    }

    /**
     * The commandManager is a singleton, which allows commands to be added
     * and removed from the same queue.
     */
    public static synchronized CommandManager getInstance() {
        if (_cmdManager == null) _cmdManager = new CommandManager();
        return _cmdManager;
    }

    /**
     * Returns the manager for a given owner, creating one the first time, separate from the shared
     * singleton.
     */
    public static synchronized CommandManager getInstance(Object instance) {
        CommandManager cmdManager = (CommandManager) _cmdManagers.get(instance);
        if (cmdManager == null) {
            cmdManager = new CommandManager();
            _cmdManagers.put(instance, cmdManager);
        }
        return cmdManager;
    }

    /**
     * Execute the command and add it to the history if it can be undone,
     * otherwise the history is cleared.
     */
    public void invokeCommand(AbstractCommand command) {
        // Undo and Redo are markers: they move commands between the lists and are never executed
        // or recorded themselves.
        if (command instanceof Undo) {
            undo();
        }
        else
        if (command instanceof Redo) {
            redo();
        }
        else {
            // A command that cannot be undone clears the whole history, since older entries could
            // no longer be reversed in order; any new command first clears the redo list.
            _redoList.clear();
            if (command.doCommand())
                addToHistory(command);
            else {
                _history.clear();
                fireCommandAdded();
            }
            postMessage(command);
        }
    }
    
    /**
     * undo the current command.  It is upto the command to execute the reverse steps
     * to undo that command.  No status is checked, so all commands can be undone.
     */
    private void undo() {
        if (_history.size() > 0) {
            // The history is newest first, so removeFirst takes the most recent command.
            AbstractCommand undoCommand = (AbstractCommand) _history.removeFirst();
            undoCommand.undoCommand();
            _redoList.addFirst(undoCommand);
            fireRedoAdded();
        }
    }
    
    
    /**
     * redo the last command, uses the redo list to get the last command,
     * if one exists (it is possible to have no last command)
     */
    private void redo() {
        if (_redoList.size() > 0) {
            AbstractCommand redoCommand = (AbstractCommand) _redoList.removeFirst();
            // The return value of doCommand is ignored when redoing, so the command returns to
            // history even if it reports it cannot be undone.
            redoCommand.doCommand();
            postMessage(redoCommand);
            addToHistory(redoCommand);
        }
    }
    
    /**
     * Clear the history so all memory is freed
     */
    public void clear() {
        _history.clear();
        _redoList.clear();
    }

    /**
     * Add the command to the history
     */
    private void addToHistory(AbstractCommand command) {
        _history.addFirst(command);
        // The history keeps the latest 100 commands; the 101st drops the oldest.
        if (_history.size() > maxHistoryLength) _history.removeLast();
        fireCommandAdded();
    }

    /**
     * Post the message from the command to the messages panel
     */
    private void postMessage(AbstractCommand command) {
        String msg = command.getCommandMessage();
        // The message is skipped when there is no browser frame or messages view, so commands
        // still work without the main window.
        if (msg != null && Browser.getBrowserFrame() != null && Browser.getBrowserFrame().getMessagesView() != null)
            Browser.getBrowserFrame().getMessagesView().addMessage(msg);
    }
    
    
    private void fireCommandAdded() {
        int histSize = _history.size();
        int redoSize = _redoList.size();
        for (int i = 0; i < _commandListenerList.size(); i++) {
            CommandListener listener = (CommandListener) _commandListenerList.get(i);
            listener.commandAdded(histSize, redoSize);
        }
    }
    
    private void fireRedoAdded() {
        int histSize = _history.size();
        int redoSize = _redoList.size();
        for (int i = 0; i < _commandListenerList.size(); i++) {
            CommandListener listener = (CommandListener) _commandListenerList.get(i);
            listener.redoAdded(histSize, redoSize);
        }
    }
    
    /**
     * Add another command listener to the list
     */
    public void addCommandListener(CommandListener listener) {
        if (listener == null) return;
        _commandListenerList.add(listener);
    }
    
    /**
     * remove a command listener from the list
     */
    public void removeCommandListener(CommandListener listener) {
        if (listener == null) return;
        _commandListenerList.remove(listener);
    }

}
