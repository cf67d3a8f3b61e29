/*
 * Brings constants and arrays to a common length so they can be combined element by element.
 * Callers add each value and keep the returned future. equalize then takes the length shared by
 * the added arrays, or 1 if only constants were added, and hands it to every constant future. Only
 * after that can a constant future's getArray build an array filled with the constant. Array
 * futures return their array unchanged at any time.
 */
package isql;

import isql.array.Array;
import isql.constant.BooleanConstant;
import isql.constant.DateConstant;
import isql.constant.NumericConstant;
import isql.constant.TextConstant;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;

public class Equalizer 
{
	
	/**
	 * Until setSize is called, getArray throws instead of building an array.
	 */
	private static class ConstantFuture implements IArrayFuture
	{
		private IConstant value;
		private int size = -1;

		public ConstantFuture(IConstant value)
		{
			this.value = value;
		}
		
		public void setSize(int size)
		{
			this.size = size;
		}
		
		public Array getArray() throws ISQLException
		{
			// A size of -1 means equalize has not set a length yet, so no array can be built. A size
			// of 0 is an empty result.
			if(size == -1)
			{
				throw new ISQLException("Please call the equalized method");
			}
			else
			{
				ColumnType type = value.getType();
				switch(type)
				{
					case NUMERIC:
						Double[] arrNumeric = new Double[size];
						Arrays.fill(arrNumeric, ((NumericConstant)value).getValue());
						return new Array(arrNumeric, ColumnType.NUMERIC);
						
					case TEXT:
						String[] arrText = new String[size];
						Arrays.fill(arrText, ((TextConstant)value).getValue());
						return new Array(arrText, ColumnType.TEXT);
	
					case DATE:
						Timestamp[] arrDate = new Timestamp[size];
						Arrays.fill(arrDate, ((DateConstant)value).getValue());
						return new Array(arrDate, ColumnType.DATE);
	
					case BOOLEAN:
						Boolean[] arrBoolean = new Boolean[size];
						Arrays.fill(arrBoolean, ((BooleanConstant)value).getValue());
						return new Array(arrBoolean, ColumnType.BOOLEAN);
	
					default:
						// Column types other than these four raise an AssertionError, not an
						// ISQLException.
						throw new AssertionError("The type " + type + " has not been recogized");
				} //switch(type)
			} //else of if(size == -1)
		} //public Array getArray() throws ISQLException
	} //private static class ConstantFuture implements IArrayFuture
	
	private static class ArrayFuture implements IArrayFuture
	{
		private Array value;
		
		public ArrayFuture(Array value)
		{
			this.value = value;
		}
		
		public Array getArray()
		{
			return value;
		}
		
		public int getSize()
		{
			return value.getSize();
		}
		
	}
	
	/**
	 * Lets callers fetch arrays and stretched constants the same way once equalize has run.
	 */
	public interface IArrayFuture
	{
		public Array getArray() throws ISQLException;
	}
	
	
	/**
	 * Every value must be added before equalize runs, because a constant added afterwards keeps
	 * size -1.
	 */
	private ArrayList<ArrayFuture> lstArray = new ArrayList<ArrayFuture>();
	private ArrayList<ConstantFuture> lstConstant = new ArrayList<ConstantFuture>();
	
	/**
	 * Constants and arrays go into separate lists, because equalize reads lengths only from arrays
	 * and sets lengths only on constants. Any other kind of value raises an AssertionError.
	 */
	public IArrayFuture add(ITypedValue value)
	{
		if(value instanceof IConstant)
		{
			ConstantFuture future = new ConstantFuture((IConstant)value);
			lstConstant.add(future);
			return future;
		}
		else if(value instanceof Array)
		{
			ArrayFuture future = new ArrayFuture((Array)value);
			lstArray.add(future);
			return future;
		}
		else
		{
			throw new AssertionError("ITypedValue object " + value + " of class " + value.getClass() + " not recognized");
		}
	}
	
	public void equalize() throws ISQLException
	{
		int size;
		// Example: arrays of length 3 make every constant length 3. With no arrays, each constant
		// becomes a one-element array.
		if(lstArray.size() > 0)
		{
			size = getArraysSize();
		}
		else
		{
			size = 1;
		}
		for(ConstantFuture future : lstConstant)
		{
			future.setSize(size);
		}
	}
	
	/**
	 * Every array is compared with the first one, and a single mismatch fails the whole call. For
	 * example, lengths 3 and 2 throw.
	 */
	private int getArraysSize() throws ISQLException
	{
		ArrayFuture future = lstArray.get(0);
		int size = future.getSize();
		
		for(int i=1; i < lstArray.size(); i++)
		{
			future = lstArray.get(i);
			if(future.getSize() != size)
			{
				throw new ISQLException("The arrays size is different");
			}
		}
		return size;
		
	}
}
