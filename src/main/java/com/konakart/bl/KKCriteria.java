package com.konakart.bl;

import org.apache.torque.util.Criteria;
import org.apache.torque.util.SqlEnum;

/**
 * A Torque Criteria that keeps to one store. Once a store id is set, every table that the
 * criteria names is limited to the rows whose store_id is that store; an insert writes it.
 */
public class KKCriteria extends Criteria
{
    private static final long serialVersionUID = 1L;

    private String storeId = null;

    /**
     * @param storeId
     *            the store whose rows are read and written, or null for the rows of every store
     */
    public void setStoreId(String storeId)
    {
        this.storeId = storeId;
    }

    /**
     * @return the store id, or null when the criteria reads the rows of every store
     */
    public String getStoreId()
    {
        return storeId;
    }

    @Override
    public Criteria add(String column, Object value, SqlEnum comparison)
    {
        addStore(column);
        return super.add(column, value, comparison);
    }

    @Override
    public Criteria addSelectColumn(String name)
    {
        addStore(name);
        return super.addSelectColumn(name);
    }

    /**
     * Adds a value for a column of a row to be inserted
     * 
     * @param column
     * @param value
     * @return this criteria
     */
    public Criteria addForInsert(String column, Object value)
    {
        return add(column, value);
    }

    private void addStore(String column)
    {
        if (storeId != null && column.indexOf('.') > 0)
        {
            String storeCol = column.substring(0, column.indexOf('.')) + ".store_id";
            if (!containsKey(storeCol))
            {
                super.add(storeCol, (Object) storeId, EQUAL);
            }
        }
    }
}
