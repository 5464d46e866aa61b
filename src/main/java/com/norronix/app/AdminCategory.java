package com.norronix.app;

/**
 * A category of products
 */
public class AdminCategory
{
    private int id;

    private int parentId;

    private String name;

    private AdminCategoryDescription[] descriptions;

    private AdminCategory[] children;

    /**
     * @return the id
     */
    public int getId()
    {
        return id;
    }

    /**
     * @param id
     */
    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * @return the parentId
     */
    public int getParentId()
    {
        return parentId;
    }

    /**
     * @param parentId
     */
    public void setParentId(int parentId)
    {
        this.parentId = parentId;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the descriptions
     */
    public AdminCategoryDescription[] getDescriptions()
    {
        return descriptions;
    }

    /**
     * @param descriptions
     */
    public void setDescriptions(AdminCategoryDescription[] descriptions)
    {
        this.descriptions = descriptions;
    }

    /**
     * @return the children
     */
    public AdminCategory[] getChildren()
    {
        return children;
    }

    /**
     * @param children
     */
    public void setChildren(AdminCategory[] children)
    {
        this.children = children;
    }
}
