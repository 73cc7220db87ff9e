package com.dravelia.seller.finaltool.table;

/**
 * ID for table
 * 
 */
public class Id extends Property
{

}
