/*
 * Turns a list of "name = value" lines into three blocks of Java and properties text, shown in a
 * small Swing window. main opens a frame holding one panel; the panel lays out input fields and a
 * Generate button whose listener runs createFile. createFile parses the input text area, builds
 * constant names through the camel-case helper, and writes i18n lookup calls, constant
 * declarations and padded key/value lines to the output area. Each click rebuilds the whole output
 * from the current widget contents; nothing else is kept between clicks.
 */
package com.ixnebex.util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class InternationalizationMessageGenerator {

	/**
	 * Starts every constant declaration line in the second output block.
	 */
	private static final String MESSAGE_PREPEND = "public static final String ";
	
	public static void main(String[] args) {
		
		JFrame frame = new JFrame();
		InternationalizationMessagePanel panel = new InternationalizationMessagePanel();
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		
		frame.add(panel);
		// The size is fixed rather than packed; the two text areas take the extra height through
		// their weighty.
		frame.setSize(900, 700);
		frame.setVisible(true);
		frame.toFront();
		
	}
	
	private static class InternationalizationMessagePanel extends JPanel {
		
		private JTextField _prependTextField;
		private JButton _createButton;
		private JTextArea _stringTextField;
		private JTextArea _outputTextField;
		private JRadioButton _textRadioButton;
		private JTextField _internationalizationTextField;
		
		/**
		 * buildControls must run first because addListeners attaches to _createButton, which is
		 * still null until buildControls creates it.
		 */
		public InternationalizationMessagePanel() {
			super(new GridBagLayout());
			buildControls();
			addListeners();
		}
		
		private void buildControls() {
			
			JLabel descriptionLabel = new JLabel("Variable and Label names are separated by capital letters.");
			// This one constraints object is reused for every component, so each block below
			// resets every property; REMAINDER ends the current row, while a gridwidth of 1 leaves
			// the row open for the next component.
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = GridBagConstraints.RELATIVE;
			gbc.gridy = GridBagConstraints.RELATIVE;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 0, 5);
			add(descriptionLabel, gbc);
			
			JLabel label = new JLabel("Prepend (e.g. Gfa.TestAnalysis):");
			gbc.gridx = GridBagConstraints.RELATIVE;
			gbc.gridy = GridBagConstraints.RELATIVE;
			gbc.gridwidth = 1;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 0, 5);
			add(label, gbc);
			
			_prependTextField = new JTextField();
			gbc.gridx = GridBagConstraints.RELATIVE;
			gbc.gridy = GridBagConstraints.RELATIVE;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 0, 5);
			add(_prependTextField, gbc);
			
			label = new JLabel("Internationalization: ");
			gbc.gridx = GridBagConstraints.RELATIVE;
			gbc.gridy = GridBagConstraints.RELATIVE;
			gbc.gridwidth = 1;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 0, 5);
			add(label, gbc);
			
			_internationalizationTextField = new JTextField();
			gbc.gridx = GridBagConstraints.RELATIVE;
			gbc.gridy = GridBagConstraints.RELATIVE;
			gbc.gridwidth = 1;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			// The zero right inset and the "I18n" label that ends this row put the label right
			// against the field, matching the output, which writes the field text directly
			// followed by "I18n".
			gbc.insets = new Insets(5, 5, 0, 0);
			add(_internationalizationTextField, gbc);
			
			JLabel i18nLabel = new JLabel("I18n");
			gbc.gridx = GridBagConstraints.RELATIVE;
			gbc.gridy = GridBagConstraints.RELATIVE;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(5, 5, 0, 5);
			add(i18nLabel, gbc);
			
			JLabel inputLabel = new JLabel("Input(format: <variable name> = <variable value>):");
			gbc.gridx = GridBagConstraints.RELATIVE;
			gbc.gridy = GridBagConstraints.RELATIVE;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 0, 5);
			add(inputLabel, gbc);
			
			_stringTextField = new JTextArea(20, 10);
			gbc.gridx = GridBagConstraints.RELATIVE;
			gbc.gridy = GridBagConstraints.RELATIVE;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 1.0;
			// Only the two text areas get a nonzero weighty, and both get the same value, so they
			// split all spare vertical space equally.
			gbc.weighty = .01;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(5, 5, 0, 5);
			add(new JScrollPane(_stringTextField), gbc);
			
			JLabel outputLabel = new JLabel("Output:");
			gbc.gridx = GridBagConstraints.RELATIVE;
			gbc.gridy = GridBagConstraints.RELATIVE;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 0, 5);
			add(outputLabel, gbc);
			
			_textRadioButton = new JRadioButton("Append \".text\"");
			gbc.gridx = GridBagConstraints.RELATIVE;
			gbc.gridy = GridBagConstraints.RELATIVE;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(5, 5, 0, 5);
			add(_textRadioButton, gbc);
			
			// The button is in no group, so it toggles on and off by itself; starting selected
			// means ".text" is appended unless the user clears it.
			_textRadioButton.setSelected(true);
			
			
			_outputTextField = new JTextArea(20, 10);
			gbc.gridx = GridBagConstraints.RELATIVE;
			gbc.gridy = GridBagConstraints.RELATIVE;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 1.0;
			gbc.weighty = .01;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(5, 5, 0, 5);
			add(new JScrollPane(_outputTextField), gbc);
			
			_createButton = new JButton("Generate");
			gbc.gridx = GridBagConstraints.RELATIVE;
			gbc.gridy = GridBagConstraints.RELATIVE;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(5, 5, 0, 5);
			add(_createButton, gbc);
			
			
		}
		
		private void addListeners() {
			
			// Each click rebuilds and replaces the output from scratch.
			_createButton.addActionListener(evt -> {
				createFile();
			});
			
		}
		
		private void createFile() {
			
			// The input is split on any line ending and blank lines are skipped, so each remaining
			// line must hold one "name = value" pair; a line with no '=' makes split[1] below throw.
			String[] stringToConvert = Arrays.stream(_stringTextField.getText().split("\\r\\n|\\n|\\r"))
					.filter(str -> !str.trim().isEmpty())
					.toArray(String[]::new);
			// Keys are the text before the first '=', trimmed with inner spaces removed, e.g.
			// "Start Time = Start time" gives "StartTime".
			List<String> stringToConvertBeforeEquals = Arrays.stream(stringToConvert)
																								.map(str -> {
																									String[] split = str.split("\\=");
																									return split[0].trim().replace(" ", "");
																								})
																								.collect(Collectors.toList());
			List<String> stringToConvertAfterEquals = Arrays.stream(stringToConvert)
					.map(str -> {
						String[] split = str.split("\\=");
						// Only the second piece is used, so "a = b = c" yields "b"; a line ending
						// in '=' splits into one piece and also throws here.
						return split[1].trim();
					})
					.collect(Collectors.toList());
			
			// Dots are removed so the helper sees one camel-case word: "Gfa.TestAnalysis" becomes
			// "GfaTestAnalysis", then "_GFA_TEST_ANALYSIS"; substring(1) cannot fail because the
			// helper's result always starts with '_'.
			String prepend = _prependTextField.getText().replace(".", "");
			String reducedPrepend = upperCaseLettersAndReplaceSpaceWithUnderscore(prepend);
			String reducedPrependWithoutUnderScoreInFront = reducedPrepend.substring(1, reducedPrepend.length());
			// With that prepend and key "StartTime" this gives "public static final String
			// GFA_TEST_ANALYSIS_START_TIME = ".
			List<String> before = stringToConvertBeforeEquals
									.stream()
									.map(this::upperCaseLettersAndReplaceSpaceWithUnderscore)
									.map(str -> MESSAGE_PREPEND + reducedPrependWithoutUnderScoreInFront + str + " = ")
									.collect(Collectors.toList());
			
			// Keys here use the raw prepend text, dots kept, e.g. "Gfa.TestAnalysis.StartTime"; an
			// empty prepend gives ".StartTime".
			List<String> after = stringToConvertBeforeEquals
					.stream()
					.map(string -> _prependTextField.getText() + "." + string)
					.collect(Collectors.toList());
			
			// With "Gfa" in the internationalization field this gives
			// "GfaI18n.getI18n(GfaMessages.GFA_TEST_ANALYSIS_START_TIME).getText();".
			List<String> internationalization = stringToConvertBeforeEquals
					.stream()
					.map(this::upperCaseLettersAndReplaceSpaceWithUnderscore)
					.map(str -> reducedPrependWithoutUnderScoreInFront + str)
					.map(str -> _internationalizationTextField.getText() + "I18n.getI18n(" + _internationalizationTextField.getText() + "Messages." + str + ").getText();")
					.collect(Collectors.toList());
			
			// The output is three blocks in order, separated by blank lines: lookup calls,
			// constant declarations assigned their dotted keys, then key = value lines.
			String outputString = "";
			for (String val : internationalization) {
				outputString += val + "\n";
			}
			
			outputString += "\n";
			
			for (int i = 0; i < before.size(); i++) {
				outputString += before.get(i) + "\"" + after.get(i) + "\";" + "\n";
			}
			
			outputString += "\n";
			
			// The padding target is the longest key plus 2, e.g. 26 + 2 = 28, so that key gets 2
			// spaces; the fallback of 10 only applies to an empty list, where the loop below does
			// not run.
			Integer largestValue = after.stream().map(str -> str.length()).max(Comparator.naturalOrder()).map(val -> val + 2).orElse(10);
			String appendingString = _textRadioButton.isSelected() ? ".text" : "";
			
			
			// Spaces are counted from the key length without ".text", so the suffix shifts every
			// line equally and the '=' signs stay aligned.
			for (int i = 0; i < after.size(); i++) {
				int numPrependingSpace = largestValue - after.get(i).length();
				String spaces = "";
				for (int j = 0; j < numPrependingSpace; j++) {
					spaces += " ";
				}
				outputString += after.get(i) + appendingString + spaces + "= " + stringToConvertAfterEquals.get(i) + "\n";
			}
			
			
			
			_outputTextField.setText(outputString);
			
		}
		
		/**
		 * Splits before each uppercase letter (a zero-width match, so no empty leading piece),
		 * uppercases the pieces and joins them, each preceded by '_', starting from "":
		 * "startTime" gives "_START_TIME" and "" gives "_"; spaces are left as they are.
		 */
		private String upperCaseLettersAndReplaceSpaceWithUnderscore(String string) {
			String[] prepends = string.split("(?=\\p{Upper})");
			String reducedString = Arrays.stream(prepends).map(str -> str.toUpperCase()).reduce("", (str1, str2) -> str1 + "_" + str2);
			return reducedString;
		}
	}

}
