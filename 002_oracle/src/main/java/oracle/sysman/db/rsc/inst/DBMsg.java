/*
 * Supplies the texts of the database instance pages, among them the repository-down introductions
 * for a single database and a cluster database, to ResourceBundle lookups under this class's name.
 */
package oracle.sysman.db.rsc.inst;

import java.util.ListResourceBundle;

/**
 * Messages of the management console's database instance pages.
 */
public class DBMsg extends ListResourceBundle
{
    /**
     * Each row is {key, message}, and a lookup matches the key exactly.
     */
    private static final Object[][] CONTENTS = {
        {"HOMEPAGE_HEADER", "Database Instance: {0}"},
        {"REPDOWN_INTRO_TEXT", "The database that holds the console's repository is down. Start it, or recover it, to use the console again."},
        {"REPDOWN_INTRO_TEXT_RAC", "The cluster database that holds the console's repository is down. Start it, or recover it, to use the console again."},
    };

    protected Object[][] getContents()
    {
        return CONTENTS;
    }
}
