/*
 * Builds the content of a topic-picking dialog. A left pane finds topics, a right pane lists the
 * matches as radio buttons, and OK and Cancel buttons sit below. Topics are article elements read
 * from an XML resource chosen by the AA bit of panelNo, and the SEARCH bit chooses between a
 * topic-number picker and a keyword search. Both paths end in updateResult or searchResult, which
 * rebuild resultList and set selected to the article's content, a blank line and its question. OK
 * hands that text to a new AWAFrame, while getArticles overwrites the static doc, awas and
 * articles fields shared by every instance and by getRandomTopic.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class DialogPanel extends JPanel {
    private JDialog parentDialog;
    /**
     * Set only by getArticles: awas is the first awa element and articles holds its article
     * elements, so readers see whichever file was parsed last.
     */
    private static Document doc;
    private static NodeList articles;
    private static Node awas;
    /**
     * Bit flags, tested against SelectDialog.SEARCH and SelectDialog.AA.
     */
    private int panelNo;
    private JFrame owner;
    /**
     * Content, blank line and question of the chosen topic; null while nothing is chosen.
     */
    private String selected;
    /**
     * Right-hand pane, emptied and refilled by each lookup.
     */
    private JPanel resultList;

//////////////////////////////Constructors/////////////////////////////////////
    public DialogPanel (JDialog dialog, JFrame owner, int panelNo) {
        super (new BorderLayout ());
        this.owner = owner;
        this.panelNo = panelNo;
        parentDialog = dialog;
        // The panel adds itself to the dialog, so callers need not add it.
        parentDialog.add(this);
        this.setBorder(BorderFactory.createLineBorder(Color.WHITE, 1));
        //bottom panel with 2 buttons
        JPanel bottomP = new JPanel();
        bottomP.setLayout(new BoxLayout(bottomP, BoxLayout.X_AXIS));
        JButton okBt = MainFrame.makeButton("OK", new String[]{"ok.png", "okRollOver.png", "okPressed.png"}, AWAFrame.btFont, null, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // selected is set by choosing a result and cleared by each new search, so OK does
                // nothing but warn until a shown result is chosen.
                if (selected == null) {
                    JOptionPane.showMessageDialog(parentDialog, "Please select a topic and then press \'OK\'.","Error",JOptionPane.WARNING_MESSAGE);
                } else {
                    // The dialog is closed and the owner hidden before the new frame opens with
                    // the owner and the chosen text.
                    parentDialog.dispose();
                    owner.setVisible(false);
                    new AWAFrame(owner, selected);
                }
            }
        });
        JButton cancelBt = MainFrame.makeButton("Cancel", new String[]{"cancel.png", "cancelRollOver.png", "cancelPressed.png"}, AWAFrame.btFont, null, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                parentDialog.dispose();
            }
        });
        okBt.setMnemonic('O');
        cancelBt.setMnemonic('C');
        bottomP.add(Box.createHorizontalGlue());
        bottomP.add(okBt);
        bottomP.add(Box.createHorizontalStrut(10));
        bottomP.add(cancelBt);
        bottomP.add(Box.createHorizontalStrut(15));
        bottomP.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        bottomP.setOpaque(false);
        this.add(bottomP,BorderLayout.SOUTH);
        //center panel
        JPanel centerP = new JPanel();
        centerP.setLayout(new BoxLayout(centerP, BoxLayout.X_AXIS));
        centerP.setOpaque(false);
        centerP.setBorder(BorderFactory.createEmptyBorder(15,15,0,15));
        this.add(centerP, BorderLayout.CENTER);
        
        //center right panel
        JPanel rightP = new JPanel();
        rightP.setLayout(new BoxLayout(rightP, BoxLayout.Y_AXIS));
        rightP.setBorder(BorderFactory.createLineBorder(Color.WHITE, 10));
        // Preferred and maximum sizes are both set so the X-axis BoxLayout does not stretch the
        // result pane past 400 by 400.
        rightP.setPreferredSize(new Dimension(400, 400));
        rightP.setMaximumSize(new Dimension(400, 400));
        JLabel instructions = getCustLabel("<html>Search on the left and then select one of the results shown here.<br />"
                +"Then click \'OK\' to proceed.<br /> <br/><b>Note:</b> Timer will start immediately after \'OK\' is clicked.</html>");
        resultList = new JPanel();
        resultList.setLayout(new BoxLayout(resultList, BoxLayout.PAGE_AXIS));
        resultList.setOpaque(false);
        // The instructions stay only until the first lookup, whose removeAll replaces them.
        resultList.add(instructions);
        JScrollPane tmpScrP = new JScrollPane(resultList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        tmpScrP.setOpaque(false);
        tmpScrP.getViewport().setOpaque(false);
        rightP.add(tmpScrP);
        //center left panel
        if ((panelNo&SelectDialog.SEARCH) == 0) {
            centerP.add(selectPanel());
        } else {
            centerP.add(searchPanel());
        }
        centerP.add(Box.createRigidArea(new Dimension(15,0)));
        centerP.add(rightP);
    }
    
///////////////////////////////Methods/////////////////////////////////////////
    public static String getRandomTopic (byte type) {
        // Reparses the file and replaces the shared articles, which open panels' list listeners
        // read too.
        getArticles(type);
        // nextInt keeps the pick in 0 to length-1; an empty article list makes nextInt throw.
        Element article = (Element) articles.item(new Random().nextInt(articles.getLength()));
        String selected = ((CharacterData)article.getElementsByTagName("content").item(0).getFirstChild()).getData();
        selected += "\n\n"+((CharacterData)article.getElementsByTagName("question").item(0).getFirstChild()).getData();
        return selected;
    }
    
    /**
     * Number-picker pane: a topic-number field with Search above a scrolling list of every topic
     * number, both leading to updateResult with a 0-based index.
     */
    private JPanel selectPanel () {
        final JPanel leftP = new JPanel(new BorderLayout());
        
        JPanel searchWr = new JPanel(new BorderLayout());
        JPanel searchP = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel jl = new JLabel("Topic No: ");
        jl.setFont(SelectDialog.panelFt);
        jl.setForeground(Color.WHITE);
        searchP.add(jl);
        // Three columns wide, sized for a short topic number.
        final JTextField textIn = new JTextField(3);
        textIn.setFont(SelectDialog.panelFt);
        textIn.setBorder(null);
        searchP.add(textIn);
        searchP.setOpaque(false);
        searchP.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        searchWr.add(searchP, BorderLayout.NORTH);
        searchP = new JPanel();
        final JButton sBt = MainFrame.makeButton("Search", new String[]{"answerkey.png", "answerkey_over.png", "answerkey_down.png"}, AWAFrame.btFont.deriveFont(14f), BorderFactory.createLineBorder(Color.WHITE, 2), new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String num = textIn.getText().trim();
                // Only digits pass, so signs, inner spaces and empty input are refused and the
                // field is cleared.
                if (!num.matches("\\d+")) {
                    JOptionPane.showMessageDialog(DialogPanel.this, "Please input a number","Error",JOptionPane.WARNING_MESSAGE);
                    textIn.setText("");
                } else {
                    // Typed numbers are 1-based: "3" asks for article index 2, and "0" gives -1,
                    // which updateResult reports as out of range.
                    updateResult(DialogPanel.getArticles(panelNo&SelectDialog.AA), Integer.parseInt(num)-1);
                }
            }
        });
        // Enter in the field acts like pressing Search.
        textIn.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent ke) {
                if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
                    sBt.doClick();
                }
            }
        });
        searchP.add(sBt);
        searchP.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 15));
        searchP.setOpaque(false);
        
        searchWr.add(searchP, BorderLayout.EAST);
        searchWr.setBorder(BorderFactory.createLineBorder(Color.WHITE, 10));
        leftP.add(searchWr, BorderLayout.NORTH);
        
        leftP.add(new JScrollPane(getTopics()), BorderLayout.CENTER);
        
        return leftP;
    }
    
    /**
     * Keyword pane: a keyword field, an Advanced toggle that reveals a case option, and Search,
     * which builds a pattern for searchResult.
     */
    private JPanel searchPanel () {
        final JPanel leftP = new JPanel (new BorderLayout());
        leftP.setOpaque(false);
        
        // Holds only the case option and sits in leftP's center only while Advanced is open.
        final JPanel searchAdvP = new JPanel(new GridLayout(1,1));
        final JCheckBox caseSel = new JCheckBox("Case Insensative", false);
        caseSel.setForeground(Color.WHITE);
        caseSel.setOpaque(false);
        searchAdvP.add(caseSel);
        searchAdvP.setBorder(BorderFactory.createLineBorder(Color.WHITE, 10));
        
        JPanel searchWr = new JPanel(new BorderLayout());
        JPanel searchP = new JPanel(new GridLayout(3,1));
        JLabel jl = new JLabel("Keyword: ");
        jl.setFont(SelectDialog.panelFt);
        jl.setForeground(Color.WHITE);
        searchP.add(jl);
        final JTextField textIn = new JTextField(14);
        textIn.setBorder(null);
        searchP.add(textIn);
        final String[] labelTog = {"+ Advanced", "- Advanced"};
        JLabel advanceOpt = new JLabel(labelTog[0]);
        advanceOpt.setForeground(Color.WHITE);
        advanceOpt.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        advanceOpt.addMouseListener(new MouseAdapter() {
            public void mousePressed (MouseEvent e) {
                JLabel lb = ((JLabel) e.getSource());
                // The label text is the toggle state: the plus form means collapsed, so a press
                // adds the option panel and flips the text.
                if (lb.getText().equals(labelTog[0])) {
                    lb.setText(labelTog[1]);
                    leftP.add(searchAdvP, BorderLayout.CENTER);
                } else {
                    lb.setText(labelTog[0]);
                    leftP.remove(searchAdvP);
                }
                leftP.repaint();
                // revalidate makes the BorderLayout place or drop the option panel; repaint alone
                // would only redraw.
                leftP.revalidate();
            }
            public void mouseEntered (MouseEvent me) {
                ((JLabel) me.getSource()).setForeground(Color.YELLOW);
            }
            public void mouseExited (MouseEvent me) {
                ((JLabel) me.getSource()).setForeground(Color.WHITE);
            }
        });
        searchP.add(advanceOpt);
        searchP.setOpaque(false);
        searchP.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        searchWr.add(searchP, BorderLayout.NORTH);
        
        searchP = new JPanel();
        final JButton sBt = MainFrame.makeButton("Search", new String[]{"answerkey.png", "answerkey_over.png", "answerkey_down.png"}, AWAFrame.btFont.deriveFont(14f), BorderFactory.createLineBorder(Color.WHITE, 2), new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Words are joined with ".*", so they must appear in the typed order. For example,
                // "big cat" becomes ".*big.*cat.*". Each symbol in a word is escaped, so it is
                // matched as typed. Empty input gives ".*.*", which matches every article.
                String[] words = textIn.getText().trim().split("\\s");
                String regexp = ".*";
                for (String w:words) {
                    // \W matches each non-word character and $0 puts it back after a backslash, so
                    // "c++" becomes "c\+\+"; repeated spaces give empty words that add only
                    // another ".*".
                    regexp += w.replaceAll("\\W", "\\\\$0")+".*";
                }
                // The one-element flag array picks the case-insensitive branch of searchResult
                // when the box is checked.
                searchResult(DialogPanel.getArticles(panelNo&SelectDialog.AA), regexp, new boolean[]{caseSel.isSelected()});
            }
        });
        searchP.add(sBt);
        textIn.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent ke) {
                if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
                    sBt.doClick();
                }
            }
        });
        searchP.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 15));
        searchP.setOpaque(false);
        
        searchWr.add(searchP, BorderLayout.EAST);
        searchWr.setBorder(BorderFactory.createLineBorder(Color.WHITE, 10));
        leftP.add(searchWr, BorderLayout.NORTH);
        return leftP;
    }

    /**
     * Parses the topic XML for the type, stores the document, its first awa element and that
     * element's articles in the static fields, then returns the articles.
     */
    private static NodeList getArticles (int type) {
        // A new factory and parse on each call, so the file is reread every time.
        DocumentBuilderFactory docFac = DocumentBuilderFactory.newInstance();
        // keep external entities out of the parsed topic files
        try {
            docFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception ex) {}
        String filename = "";
        // A type that is neither AI nor AA keeps the empty name.
        switch (type) {
            case SelectDialog.AI : filename = "AI";
            break;
            case SelectDialog.AA : filename = "AA";
            break;
        }
        try {
            // The resource is looked up from the classpath root, for example /AA.xml.
            doc = docFac.newDocumentBuilder().parse(SelectDialog.class.getResourceAsStream("/"+filename+".xml"));
        } catch (Exception ex) {}
        // Only the first awa element is used; articles are its article descendants in document
        // order.
        awas = doc.getElementsByTagName("awa").item(0);
        articles = ((Element) awas).getElementsByTagName("article");
        return articles;
    }
    
    /**
     * Builds a single-selection list of topic numbers; choosing one shows that topic through
     * updateResult.
     */
    private JList getTopics() {
        DefaultListModel listModel = new DefaultListModel();
        final JList list = new JList(listModel);
        list.setFont(SelectDialog.panelFt);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getArticles(panelNo&SelectDialog.AA);
        // The list length comes from the text of the first no element, not the article count, so
        // the two must agree for every entry to reach an article.
        Node awaNo = ((Element)awas).getElementsByTagName("no").item(0);
        String num = ((CharacterData) awaNo.getLastChild()).getData();
        for (int i = 0; i < Integer.parseInt(num); i++) {
            // Entries show 1-based numbers, so list index i stands for article i.
            listModel.addElement(i+1);
        }
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                // Reads the shared articles field as it is when the selection changes.
                updateResult(articles, list.getSelectedIndex());
            }
        });
        return list;
    }

    /**
     * Shows the article at a 0-based index as one radio button, or a warning and a no-topic label
     * when the index falls outside the article list.
     */
    private void updateResult(NodeList articles, int index) {
        resultList.removeAll();
        // The old results and choice are dropped first, so a failed lookup leaves nothing for OK
        // to accept.
        selected = null;
        //find which topic the user wants
        if (index >= 0 && index < articles.getLength()) {
            String itemText = "<html>";
            Element article = (Element) articles.item(index);
            // selected is filled here directly, so OK works without clicking the shown radio
            // button, which gets no listener.
            selected = ((CharacterData) article.getElementsByTagName("content").item(0).getFirstChild()).getData();
            // Newlines become space-separated <br> tokens so addBreak sees them as separate words
            // and restarts its count.
            itemText += selected.replace("\n", " <br> ") + "</html>";
            selected += "\n\n"+((CharacterData) article.getElementsByTagName("question").item(0).getFirstChild()).getData();
            itemText = addBreak(itemText);
            resultList.add(MainFrame.makeRadioButton(itemText, new String[]{"box.png", "boxRollOver.png", "boxPressed.png"}, SelectDialog.panelFt, null));
        } else {
            JOptionPane.showMessageDialog(this, "The topic number is out of range.", "Error", JOptionPane.WARNING_MESSAGE);
            resultList.add(getCustLabel("No topic found."));
        }
        // revalidate then repaint so the swapped children are laid out and drawn.
        resultList.revalidate();
        resultList.repaint();
    }

    /**
     * Shows each article whose newline-free content fully matches regexp as a radio button that
     * sets selected when clicked.
     */
    private void searchResult(NodeList articles, String regexp, boolean[] attr) {
        resultList.removeAll();
        selected = null;
        // Keyed by HTML label, valued by full text: articles with identical content collapse to
        // one entry, and HashMap order, not document order, sets the display order.
        Map<String, String> topics = new HashMap<String, String>(5);
        for (int i = 0; i < articles.getLength(); i++) {
            Element article = (Element) articles.item(i);
            String content = ((CharacterData) article.getElementsByTagName("content").item(0).getFirstChild()).getData();
            boolean condi = false;
            // A true flag lowercases text and pattern and breaks out; a false flag falls through
            // into case 0 for a case-sensitive match, as an empty array does.
            switch (attr.length) {
                case 1:
                    if(attr[0]) {
                        // Newlines are removed first because '.' does not match line breaks and
                        // matches needs the whole content to fit the pattern.
                        condi = content.toLowerCase().replaceAll("\n", "").matches(regexp.toLowerCase());
                        break;
                    }
                case 0: condi = content.replaceAll("\n", "").matches(regexp);
                    break;
            }
            if (condi) {
                topics.put(addBreak("<html>"+content.replace("\n", " <br> ")+"</html>"), content +"\n\n"+((CharacterData) article.getElementsByTagName("question").item(0).getFirstChild()).getData());
            }
        }
        // A one-element array lets the anonymous listeners share and change the last clicked
        // button.
        final JRadioButton curBt[] = new JRadioButton[1];
        for (String content:topics.keySet()) {
            JRadioButton tmpRadBt = MainFrame.makeRadioButton(content, new String[]{"box.png", "boxRollOver.png", "boxPressed.png"}, SelectDialog.panelFt, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JRadioButton tmpRadBt = (JRadioButton) e.getSource();
                    // Clicking a new button doClicks the previous one to uncheck it; that nested
                    // call finds its own button in curBt[0], takes the empty branch and briefly
                    // sets selected to the old text, which this outer call then overwrites.
                    if (curBt[0] == null || curBt[0] == tmpRadBt) {
                    } else {
                        curBt[0].doClick();
                        curBt[0].setForeground(Color.WHITE);
                    }
                    curBt[0] = tmpRadBt;
                    // The action command must equal the label text used as the map key for this
                    // lookup to find the topic.
                    selected = topics.get(e.getActionCommand());
                }
            });
            resultList.add(tmpRadBt);
            // A 3-pixel translucent strip separates consecutive results.
            JPanel colorP = new JPanel();
            colorP.setBackground(new Color(60, 60, 60, 60));
            colorP.setPreferredSize(new Dimension(0,3));
            resultList.add(colorP);
        }
        // With no match the pane shows a label and selected stays null.
        if (topics.keySet().isEmpty()) {
            resultList.add(getCustLabel("No results"));
        }
        resultList.revalidate();
        resultList.repaint();
    }

    private static JLabel getCustLabel(String text) {
        // White label in SelectDialog.panelFt, used for the instructions and the empty-result
        // messages.
        JLabel instruc = new JLabel(text);
        instruc.setForeground(Color.WHITE);
        instruc.setFont(SelectDialog.panelFt);
        return instruc;
    }
    
    /**
     * Inserts <br /> into HTML text so no line runs past nine space-separated words.
     */
    private static String addBreak(String input) {
        String output = "";
        // Words allowed on a line before a forced break.
        int defaultLen = 9;
        String[] token = input.split(" ");
        int i = 0;
        // Example: twelve plain words get "<br />" before the 10th word, whose count restarts at
        // 1; a <br> token resets the count to 0 instead of adding a break.
        for (String s:token) {
            if (i == defaultLen) {
                // A token that is already <br> at the limit gets no extra break.
                if (!s.equals("<br>")) output += "<br />";
                i = 1;
            } else {
                if (s.equals("<br>")) {
                    i = 0;
                } else {
                    i++;
                }
            }
            // Every token keeps a trailing space, the last one included.
            output += s+" ";
        }
        return output;
    }
}
